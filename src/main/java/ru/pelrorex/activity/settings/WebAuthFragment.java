/*
 * Opens the social-network login page for the given auth type in a WebView. The WebViewClient
 * watches each address the page tries to load. A non-empty "sid" stores the login data under the
 * auth type and reports success, an "error" parameter reports failure, and all other addresses
 * load as normal. goToPreviousWebPage lets the host move back through the page history.
 */
package ru.pelrorex.activity.settings;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.khl.R;

/**
 * Login through a social network (an AuthType name, "vk" or "fb") on the site's web page. The
 * page ends on an address whose query carries "sid" and "login" on success or "error" otherwise;
 * either way the host goes back to the authorization screen with a message.
 */
public class WebAuthFragment extends BaseSettingsDetailsFragment {

	/**
	 * Holds the AuthType name, which both picks the page and is stored with the login data.
	 */
	private static final String ARG_AUTH_TYPE = "arg_auth_type";

	private WebView mWebView;

	public static WebAuthFragment newInstance(String authType) {
		Bundle args = new Bundle();
		args.putString(ARG_AUTH_TYPE, authType);
		WebAuthFragment fragment = new WebAuthFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String authType = getArguments().getString(ARG_AUTH_TYPE);
		mWebView = new WebView(getActivity());
		// JavaScript is turned on for the page that is loaded below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// getQueryParameter throws on a non-hierarchical URI, such as a mailto: address,
				// so those are left to the WebView before any parameter is read.
				if (!uri.isHierarchical()) {
					return false;
				}
				String sid = uri.getQueryParameter("sid");
				// A successful address is not loaded: returning true stops the WebView there, and
				// the host is told to go back.
				if (!TextUtils.isEmpty(sid)) {
					AuthorizationApi.saveAuthDataIntoSharedPreferences(getActivity(), uri.getQueryParameter("login"), authType, sid);
					mListener.onBackToAuthorization(getString(R.string.auth_succesfull_authorization));
					return true;
				}
				// The parameter only has to be present; "error" with an empty value still counts
				// as a failure.
				if (uri.getQueryParameter("error") != null) {
					mListener.onBackToAuthorization(getString(R.string.error_auth_msg));
					return true;
				}
				// Every other address, the login steps in between included, loads in the WebView
				// as usual.
				return false;
			}
		});
		// The page is picked by putting the auth type into its file name, so each AuthType name
		// needs a page of its own.
		mWebView.loadUrl("https://www.pelrorex.ru/import/login_" + authType + ".html");
		return mWebView;
	}

	/**
	 * Steps back in the page history.
	 *
	 * @return false when there is no earlier page
	 */
	public boolean goToPreviousWebPage() {
		// False also before onCreateView has made the WebView.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		getAnalytics().trackPageView("Settings: Web Authorization Screen");
	}
}

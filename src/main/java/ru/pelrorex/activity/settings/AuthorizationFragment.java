/*
 * Lets the user sign in with a login and password, start web sign-in of type vk or fb, or sign
 * out. onCreateView builds the views, warns if the device is offline, and then shows either the
 * signed-in or the signed-out panel based on the "auth" preferences. A password sign-in goes
 * through AuthorizationApi. The inner listener shows and hides the progress dialog, saves the
 * returned data and refreshes the panels. When the activity was opened with the for-result flag in
 * its intent, success, failure and the offline warning also set a result and finish it.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.beshkenadze.android.utils.MyNetworkUtils;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnAuthorizationEventListener;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ViewUtils;

public class AuthorizationFragment extends BaseSettingsDetailsFragment {

	/**
	 * This is created only when the offline warning is shown and otherwise stays null, which is
	 * why onStop checks it.
	 */
	private AlertDialog mAlert;
	/**
	 * Created once in setUpViews and shown and dismissed by the authorization listener for each
	 * request.
	 */
	private ProgressDialog mDialog;
	private EditText etLogin;
	private EditText etPassword;
	private ImageView vkButton;
	private ImageView fbButton;
	private View vContent;
	private Button loginButton;
	private TextView mSportsRuLink;
	
	private LinearLayout llNotAuthorized;
	private LinearLayout llAuthorized;
	private TextView tvAuthorizedLogin;
	private TextView btnLogout;
	
	
    

    @Override
    public void onResume() {
		super.onResume();
    	getAnalytics().trackPageView("Settings: Authorization Screen");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	vContent = inflater.inflate(R.layout.settings_authorization, container, false);

    	setUpViews();

    	// The warning does not stop the rest of the setup: the panels are still refreshed from
    	// stored data while it is open.
    	if (!MyNetworkUtils.isOnline(getActivity().getApplicationContext())) {
    		notifyUserAboutConnectionLess();
    	}

    	refreshAuthorization();
		
        return vContent;
    }
    
    private void setUpViews() {
    	llNotAuthorized = (LinearLayout) vContent.findViewById(R.id.llAuthNotAuthorized);
    	llAuthorized = (LinearLayout) vContent.findViewById(R.id.llAuthAuthorized);
    	
    	etLogin = (EditText) vContent.findViewById(R.id.login_input);
		etPassword = (EditText) vContent.findViewById(R.id.password_input);
		
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please, wait...");

		loginButton = (Button) vContent.findViewById(R.id.login_button);
		vkButton = (ImageView) vContent.findViewById(R.id.vk_auth_btn);
		fbButton = (ImageView) vContent.findViewById(R.id.fb_auth_btn);
		
		loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only empty fields are rejected. A field holding just spaces, such as "  " with
				// length 2, passes and is sent as typed.
				if (etLogin.getText().toString().length() == 0
						|| etPassword.getText().toString().length() == 0) {
					notifyUserLong(getString(R.string.error_check_input_data_msg));
				} else {
					String login = etLogin.getText().toString();
					String password = etPassword.getText().toString();
					AuthorizationApi authApi = Api.getAuthorizationApi();
					// A new listener is attached before each request, so the callbacks for this
					// request reach this fragment's dialog and views.
					authApi.setAuthListener(new OnAuthorizationListener());
					authApi.authorizeUser(login, password);
				}
			}
		});

		mSportsRuLink = (TextView) vContent.findViewById(R.id.sports_ru_link);
		mSportsRuLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent studioWebSite = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.pelrorex.ru"));
				startActivity(studioWebSite);
			}
		});

		vkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This clears every cookie in the app's WebView store, not only those for one
				// provider, so web sign-in starts with no saved session.
				CookieManager.getInstance().removeAllCookie();
				// The host gets the enum constant's name, such as "vk", and opens the web sign-in
				// itself.
				mListener.onWebAuthorizationClick(AuthType.vk.name());
			}
		});
		fbButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CookieManager.getInstance().removeAllCookie();
				mListener.onWebAuthorizationClick(AuthType.fb.name());
			}
		});

		tvAuthorizedLogin = (TextView) vContent.findViewById(R.id.tvAuthorizedLogin);
		btnLogout = (TextView) vContent.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the keys are removed, the stored login type reads as "", so the refresh
				// switches to the signed-out panel.
				cleanAuthPrefs();
				refreshAuthorization();
			}
		});
		
    }

	
	/**
	 * Sign-out clears all three stored auth keys and the session id held by the application
	 * object. The commit is synchronous, so a read that follows sees the cleared values.
	 */
	protected void cleanAuthPrefs() {
		SharedPreferences prefs = getActivity().getSharedPreferences("auth", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.remove("auth_login_type");
		editor.remove("auth_user_name");
		editor.remove("auth_sid");
		editor.commit();
		SportsApplication app = (SportsApplication) getActivity().getApplication();
		app.setSid(null);
	
	}
    
    
    /**
     * onPreExecuteRequest shows the progress dialog, and then either onRequestFailed or
     * onRequestSucceeded dismisses it.
     */
    private class OnAuthorizationListener implements OnAuthorizationEventListener {

		@Override
		public void onPreExecuteRequest() {
			mDialog.show();			
		}

		@Override
		public void onRequestFailed(String msg) {
			mDialog.dismiss();
			notifyUserLong(getString(R.string.error_auth_msg));
			// This closes the activity only when it was opened for a result. Otherwise the form
			// stays open so the user can retry.
			setActivityResult(Activity.RESULT_CANCELED);
		}

		@Override
		public void onRequestSucceeded(String login, String sid) {
			mDialog.dismiss();
			ViewUtils.hideSoftKeyboard(etLogin, getActivity());
			notifyUserLong(getString(R.string.auth_succesfull_authorization));
			// A password sign-in is always stored as AuthType.sportsru. This save must come before
			// refreshAuthorization, which reads the stored type to pick the panel and its prefix.
			AuthorizationApi.saveAuthDataIntoSharedPreferences(getActivity(), login, AuthType.sportsru.name(), sid);
			refreshAuthorization();
			setActivityResult(Activity.RESULT_OK);
		}
		
    }

    private void notifyUserAboutConnectionLess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.no_connection_msg))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The dialog cannot be cancelled, so outside onStop this button is the
						// only way to close it, and it reports RESULT_CANCELED.
						setActivityResult(Activity.RESULT_CANCELED);
					}
				});
		mAlert = builder.create();
		mAlert.show();

    }

    
	private void notifyUserLong(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}
    
    
	private void refreshAuthorization() {
		SharedPreferences prefs = getActivity().getSharedPreferences("auth", Context.MODE_PRIVATE);
		// Missing keys read as "". An empty or unknown login type leaves the prefix empty and
		// shows the signed-out panel. For example, type "vk" with name "user1" shows the vk prefix
		// followed by "user1".
		String lastLogin = prefs.getString("auth_login_type", "");
		String userName = prefs.getString("auth_user_name", "");
		String prefix = "";
		if (lastLogin.equals(AuthType.sportsru.name()))
			prefix = "Sports.ru: ";
		else if (lastLogin.equals(AuthType.vk.name()))
			prefix = "Vkontakte: ";
		else if (lastLogin.equals(AuthType.fb.name()))
			prefix = "Facebook: ";

		if (prefix.equals("")) {
			setAuthorizedVisible(false);
		} else {
			tvAuthorizedLogin.setText(prefix + userName);
			setAuthorizedVisible(true);
		}
	}
	
	private void setAuthorizedVisible(boolean visible) {
		if (visible) {
			llAuthorized.setVisibility(View.VISIBLE);
			llNotAuthorized.setVisibility(View.GONE);
		}
		else {
			llAuthorized.setVisibility(View.GONE);
			llNotAuthorized.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * If the for-result flag is not set, this does nothing and the activity stays open.
	 */
	protected void setActivityResult(int resultCode) {
		if (activityIsOpenedWithStartActivityForResult() ) {
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}
	
	private boolean activityIsOpenedWithStartActivityForResult() {
		// All three checks must pass: the intent exists, the extra is present, and its boolean
		// value is true. An extra that is present but false counts as not opened for a result.
		return getActivity().getIntent() != null
				&& getActivity()
						.getIntent()
						.hasExtra(
								"INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult")
				&& getActivity()
						.getIntent()
						.getExtras()
						.getBoolean(
								"INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult");
	}
    
    
	@Override
	public void onStop() {
		// Both dialogs are dismissed here so they are not left attached to the window of an
		// activity that is stopping.
		if(mAlert!=null)
			mAlert.dismiss();
		if(mDialog!=null)
			mDialog.dismiss();
		super.onStop();
	}    
    
     
}

/*
 * Base fragment that connects each screen to its host activity and to app-wide services. onAttach
 * requires the host to implement CallBacks and also takes an ad updater if the host offers one.
 * onCreate injects dependencies from the application component, sets the action bar title from the
 * arguments, and then relays onCreate to the registered LifeCycleCallbacks. Those listeners also
 * receive onStart, onResume, onPause, onStop and onDestroy, each after the matching super call.
 * The other helpers wrap host-dependent actions: action bar title and progress, toasts, progress
 * dialogs, connectivity and the stored auth session. Several of them return null or false, or do
 * nothing, when no activity is attached.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.dialog.ConfirmDialogFragment;
import ru.pelrorex.activity.fragment.dialog.ProgressDialogFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.khl.R;
import ru.pelrorex.tools.LifeCycleCallbacks;
import ru.pelrorex.tools.LifeCycleHolder;
import ru.pelrorex.utils.ConnectivityUtils;

public class BaseFragment extends Fragment implements LifeCycleHolder {

	/**
	 * Set by initTitle from the arguments and returned by getActionBarTitle. It stays null when
	 * neither title key is supplied.
	 */
	private CharSequence mTitle;
	/**
	 * The one progress dialog being tracked. showProgressDialog replaces it and hideProgressDialog
	 * clears it, so at most one is tracked at a time.
	 */
	private DialogFragment mDialog;
	/**
	 * Set in onAttach from the host, which must implement CallBacks. onStart and the action bar
	 * progress methods call it without a null check, so they depend on attach having happened.
	 */
	private CallBacks mCallBacks;

    /**
     * Filled by the injector during onCreate, so it is null before that.
     */
    @Inject
    protected ShowAdHolder mShowAd;
	/**
	 * Created on the first registration. Null means no listener was ever added, and every dispatch
	 * loop checks for that.
	 */
	private List<LifeCycleCallbacks> mLifeCycleCallbacks;
	/**
	 * True from onResume until the next onPause.
	 */
	private boolean mIsAfterOnResume;
    /**
     * Null when the host does not implement AdManager.Updater, and then updateAd does nothing.
     */
    private AdManager.Updater mAdUpdater;
	@Inject MoPubTrigger mMoPubTrigger;

	/**
	 * A listener added after onCreate has run misses the onCreate relay and only gets later
	 * events. A listener added twice is called twice per event.
	 */
	@Override
	public void addLifeCycleCallbacks(LifeCycleCallbacks callbacks)
	{
		if(mLifeCycleCallbacks == null)
		{
			mLifeCycleCallbacks = new ArrayList<LifeCycleCallbacks>();
		}

		mLifeCycleCallbacks.add(callbacks);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than on the first use of the callbacks, for example in
        // onStart.
        if (!(activity instanceof CallBacks)) {
            throw new IllegalStateException("Holding activity must implement CallBacks");
        }
        mCallBacks = (CallBacks) activity;

        // Ad updates are optional, so a host without this interface is still accepted.
        if (activity instanceof AdManager.Updater) {
            mAdUpdater = (AdManager.Updater) activity;
        }
    }

    protected SportsApplication getApp(){
        return (SportsApplication) getActivity().getApplication();
    }

    /**
     * Overload resolution picks the component's inject method for BaseFragment, so only
     * BaseFragment's fields are set here. Subclasses override this method to inject their own
     * type.
     */
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Injection runs before initTitle and the listener relay. This way injected fields are
        // ready for both, and for subclasses once super.onCreate returns.
        inject(getApp().component());
		initTitle();

		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onCreate(savedInstanceState);
			}
		}
	}

	@Override public void onPause() {
		super.onPause();
		mIsAfterOnResume = false;

		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onPause();
			}
		}
	}

	@Override public void onStart() {
		super.onStart();
		// On every start, tells the host whether this screen shows ads. Subclasses opt out by
		// overriding hasAds.
		mCallBacks.setHasAds(hasAds());

		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onStart();
			}
		}
	}

	@Override public void onStop() {
		super.onStop();
		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onStop();
			}
		}
	}

	@Override public void onResume() {
		super.onResume();
		mIsAfterOnResume = true;

		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onResume();
			}
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if(mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0)
		{
			for(LifeCycleCallbacks cb : mLifeCycleCallbacks)
			{
				cb.onDestroy();
			}

			// Empties the list after the destroy relay, so the listeners are no longer referenced
			// from here.
			mLifeCycleCallbacks.clear();
		}
	}

	/**
	 * Defaults to true. onStart reads it and passes it to the host through setHasAds.
	 */
	protected boolean hasAds(){
		return true;
	}

	/**
	 * The string argument takes priority: if both arg_title_string and arg_title_res_id are
	 * present, only the string is used. With neither key, or with no arguments, mTitle stays null
	 * and the action bar is left as it is.
	 */
	protected void initTitle(){
		if(getArguments() != null){
			if(getArguments().containsKey("arg_title_string")){
				mTitle = getArguments().getString("arg_title_string");
				setActionBarTitle(mTitle);
			} else if (getArguments().containsKey("arg_title_res_id")){
				mTitle = getString(getArguments().getInt("arg_title_res_id"));
				setActionBarTitle(mTitle);
			}
		}
	}

	/**
	 * Delegates to the host through CallBacks, so it works only after onAttach.
	 */
	public void showActionBarProgress(){
		mCallBacks.showProgress();
	}

	public void hideActionBarProgress(){
		mCallBacks.hideProgress();
	}

	/**
	 * Check if user is logged → has auth_sid stored in shared preferences
	 *
	 * @return {@code true} if logged, {@code false} otherwise
	 */
	protected boolean isUserLoggedIn() {
		return !TextUtils.isEmpty(getAuthSID());
	}

	/**
	 * Get auth_sid if stored
	 *
	 * @return auth_sid, empty string ("") if not found, or null without an activity
	 */
	protected String getAuthSID() {
		return getActivity() == null ? null : getActivity().getSharedPreferences("auth", Context.MODE_PRIVATE).getString("auth_sid", "");
	}

	/**
	 * The positive button opens the authorization settings screen, and the negative button only
	 * closes the dialog. The dialog is shown on the currently attached activity.
	 */
	protected void showConfirmRedirectToAuthScreen() {
		ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(null, getString(R.string.auth_dialog_text));
		dialogFragment.setOnActionClickedListener(new ConfirmDialogFragment.OnActionClicked() {
			@Override public void onPositive() {
				redirectToAuthScreen();
			}

			@Override public void onNegative() {
				// do nothing
			}
		});
		dialogFragment.show(getActivity());
	}

	/**
	 * Starts the activity through the host's startActivityForResult with request code 0. The
	 * result is therefore delivered to the host activity, not to this fragment.
	 */
	private void redirectToAuthScreen() {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), SettingsDetailsActivity.class);
			intent.putExtra("INTENT_KEY_SETTING: which setting fragment to open", getString(R.string.setting_authorization));
			intent.putExtra("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult", true);
			getActivity().startActivityForResult(intent, 0);
		}
	}

	/**
	 * The resource is resolved only while attached, because getString needs a host.
	 */
	protected void toast(int resId) {
		if (getActivity() != null) {
			toast(getString(resId));
		}
	}

	protected void toast(CharSequence message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	protected MyAnalytics getAnalytics() {
		return getActivity() == null ? null : ((SportsApplication) getActivity().getApplication()).getAnalytics();
	}

	protected void setActionBarTitle(CharSequence title) {
		// Always sets standard navigation with the title displayed, which replaces any other
		// navigation mode chosen earlier.
		BaseAppActivity.ActionBarWrapper wrapper = new BaseAppActivity.ActionBarWrapper().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD)
			.setDisplayTitle(true)
			.setTitle(title);

		setActionBarWrapper(wrapper);
	}

	protected void setActionBarWrapper(BaseAppActivity.ActionBarWrapper wrapper) {
		// A host that is not a BaseAppActivity ignores the wrapper.
		if (getActivity() != null && getActivity() instanceof BaseAppActivity) {
			((BaseAppActivity) getActivity()).setActionBarWrapper(wrapper);
		}
	}

    protected void updateAd(){
        if(mAdUpdater != null){
            mAdUpdater.update();
        }
    }

	protected ActionBar getActionBar() {
		// Null when detached or when the host is not an ActionBarActivity, so callers must check.
		return getActivity() != null && getActivity() instanceof ActionBarActivity ? ((ActionBarActivity) getActivity()).getSupportActionBar() : null;
	}

	protected CharSequence getActionBarTitle() {
		return mTitle;
	}

	/**
	 * Just delegates to {@link  ru.pelrorex.utils.ConnectivityUtils#isConnected(android.content.Context)}.<br/>
	 * Returns false when not attached to an activity.
	 *
	 * @return true if is connected.
	 */
	protected boolean isConnected() {
		return getActivity() == null ? false : ConnectivityUtils.isConnected(getActivity());
	}

	protected void showProgressDialog(int titleResId) {
		showProgressDialog(getString(titleResId), null);
	}

	protected void showProgressDialog(int titleResId, int messageResId) {
		showProgressDialog(getString(titleResId), getString(messageResId));
	}

	private void showProgressDialog(String title, String message) {
		// Dismisses any existing dialog first, so the old one is not left on screen untracked.
		if (mDialog != null) {
			hideProgressDialog();
		}

		mDialog = ProgressDialogFragment.newInstance(title, message);
		// Shown with a null tag, so it can only be reached again through mDialog.
		mDialog.show(getFragmentManager(), null);
	}

	/**
	 * Does nothing when no dialog is tracked, so it can be called repeatedly.
	 */
	protected void hideProgressDialog() {
		if (mDialog != null) {
			// Dismisses a dialog that is showing, or whose show is still pending (no dialog yet, but
			// already handed to a fragment manager), and always drops the reference.
			if (mDialog.getDialog() == null ? mDialog.getFragmentManager() != null : mDialog.getDialog().isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}

    /**
     * Interface for communication with hosting activity
     */
    public interface CallBacks {
        public void showProgress();
        public void hideProgress();
        /**
         * Called from onStart with the result of hasAds.
         */
        public void setHasAds(boolean hasAds);
    }
}

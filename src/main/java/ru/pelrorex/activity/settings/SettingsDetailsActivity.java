/*
 * Shows one setting's details fragment full-screen, picked by the setting name in the launching
 * intent, and puts that name in the action bar title. Fragments are swapped into the container id
 * from ViewUtils.getContentViewCompat(), and no layout is set here. Back and Up reach goBack after
 * a visible WebAuthFragment has tried stepping back through its pages. goBack pops the back stack
 * and restores the title stored with the entry; when the stack is empty, it either just finishes
 * (if opened for a result) or restarts SettingsActivity and finishes.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ViewUtils;

public class SettingsDetailsActivity extends BaseAdHoldingActivity implements BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener {
	
	private int mDetailsContainerId;
	/**
	 * True only when the launching intent carries the for-result extra set to true; an empty back
	 * stack then just finishes, so the caller regains control instead of the settings list being
	 * started.
	 */
	private boolean mDirectlyOpenedMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mDetailsContainerId = ViewUtils.getContentViewCompat();
		
		// Both presence and a true value are required; an absent or false extra leaves the flag at
		// its default of false.
		if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult") && getIntent().getExtras().getBoolean("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult")) {
			mDirectlyOpenedMode = true;
		}
		
		// This is the same key SettingsActivity uses; a missing extra gives null, which opens
		// authorization.
		String setting = getIntent().getStringExtra("INTENT_KEY_SETTING: which setting fragment to open");
		openSettingFragmentInContainer(setting);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}
	
	
	
	/* Settings listener implementation */
	
	@Override
	public void onWebAuthorizationClick(String loginUrl) {
	}


	@Override
	public void onBackToAuthorization(String message) {
		goBack();
		if (message != null)
			Toast.makeText(SettingsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onFontStyleSettingsClick(String fontStyle) {
	}
	
	
	
	/* Ad banner methods */
	
	@Override
	public void bindAdBanner() {
		// The ad banner provided by the base class is hidden on this screen.
		super.hideAdBanner();
	}
	
	
	
	/* Main functionality */
	
	private void openSettingFragmentInContainer(String setting) {
		
		// Each branch sets the title to the setting's own string before placing the fragment, so
		// the title matches the page shown.
		if (setting == null || setting.equals(getString(R.string.setting_authorization))) {
			setActionBarTitle(getString(R.string.setting_authorization));
			AuthorizationFragment frag = new AuthorizationFragment();
			replaceFragment(frag, null, "AuthorizationFragment");
		}
		else if (setting.equals(getString(R.string.setting_subscriptions))) {
			setActionBarTitle(getString(R.string.setting_subscriptions));
			SubscriptionsFragment frag = new SubscriptionsFragment();
			replaceFragment(frag, null, "SubscriptionsFragment");
		}
		else if (setting.equals(getString(R.string.setting_notifications))) {
			setActionBarTitle(getString(R.string.setting_notifications));
			PreferenceListFragment frag = new PreferenceListFragment(R.xml.notifications_preference);
			replaceFragment(frag, null, "PreferenceListFragment");
		}
		else if (setting.equals(getString(R.string.setting_appearance))) {
			setActionBarTitle(getString(R.string.setting_appearance));
			AppearanceFragment frag = new AppearanceFragment();
			replaceFragment(frag, null, "AppearanceFragment");
		}
		else if (setting.equals(getString(R.string.setting_ad))) {
			setActionBarTitle(getString(R.string.setting_ad));
			AdSettingsFragment frag = new AdSettingsFragment();
			replaceFragment(frag, null, "AdSettingsFragment");
		}
		else if (setting.equals(getString(R.string.setting_why_ads))) {
			setActionBarTitle(getString(R.string.setting_why_ads));
			WhyAdsFragment frag = new WhyAdsFragment();
			replaceFragment(frag, null, "WhyAdsFragment");
		}
		else if (setting.equals(getString(R.string.setting_send_feedback))) {
			setActionBarTitle(getString(R.string.setting_send_feedback));
			SendFeedbackFragment frag = new SendFeedbackFragment();
			replaceFragment(frag, null, "SendFeedbackFragment");
		}
		else if (setting.equals(getString(R.string.setting_actions))) {
			setActionBarTitle(getString(R.string.setting_actions));
			ActionsFragment frag = new ActionsFragment();
			replaceFragment(frag, null, "ActionsFragment");
		}
		
	}
	
	
	private void replaceFragment(Fragment fragment, String previousFragmentTitle, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(mDetailsContainerId, fragment, tag);

        if (previousFragmentTitle != null)   // add to back stack only when coming from somewhere
            ft.addToBackStack(previousFragmentTitle);

        ft.commit();
        // Applies the transaction right away so that later findFragmentByTag lookups, as in
        // onActivityResult, find the new fragment.
        getSupportFragmentManager().executePendingTransactions();
	}
	
	
	private void setActionBarTitle(String title) {
		
		// getSupportActionBar() returns null when the activity has no action bar, and the title is
		// then skipped.
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(title);
	}
	
	
	
	/* Android stuff */
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		boolean result = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	goBack();
	        	break;
	        default:
	        	result = super.onOptionsItemSelected(item);
	    }
	    
	    return result;
	}
	
	
	@Override
	public void onBackPressed() {
		
		WebAuthFragment frag = (WebAuthFragment) getSupportFragmentManager().findFragmentByTag("WebAuthFragment");
		if (frag != null && frag.isVisible()) {
			
			// try to go to previous web page, if any. If not - go back.
			boolean success = frag.goToPreviousWebPage();
			if (!success)
				goBack();
		}
		else {
			goBack();
		}
		
	}
	
	
	private void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {   // first fragment didn't have its title added to the back stack
			
			// change action bar title
			String previousFragmentTitle = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
			setActionBarTitle(previousFragmentTitle);
			
			fm.popBackStack();
		}
		else {
			if (mDirectlyOpenedMode)
				finish();
			else {
				// SettingsActivity finished itself when it opened this screen, so it is started
				// again here to return the user to the list.
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 100 goes to the preference fragment, which is present only when the
		// notifications setting was opened.
		if (resultCode == Activity.RESULT_OK) {
			
			switch (requestCode) {
			case 100:
				PreferenceListFragment prefsFrag = (PreferenceListFragment) getSupportFragmentManager().findFragmentByTag("PreferenceListFragment");
				prefsFrag.onFragmentActivityResult(requestCode, resultCode, data);
				break;
			case 100110:
				AdSettingsFragment adSettingsFrag = (AdSettingsFragment) getSupportFragmentManager().findFragmentByTag("AdSettingsFragment");
				break;
			}
			
		}
	}
	

}

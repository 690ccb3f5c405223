/*
 * Shows the settings list and, when the layout has a details frame, the chosen setting's fragment
 * beside it. List clicks arrive through onListItemClick. In dual-pane mode the matching fragment
 * is swapped into the frame; otherwise SettingsDetailsActivity is started with the setting name
 * and this activity finishes. Each replaceFragment call here passes a null title, so these swaps
 * add no back-stack entries. Back and Up both reach goBack, which pops the back stack if it has
 * entries and otherwise finishes, after a visible WebAuthFragment has tried stepping back through
 * its own pages.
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

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.khl.R;

public class SettingsActivity extends BaseAppActivity implements BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener, SettingsListFragment.SettingsListFragmentListener {

	/**
	 * True when the inflated layout contains the details frame; on each list click it decides
	 * between swapping a fragment and starting a new activity.
	 */
	private boolean mDualPane;
	private int mDetailsContainerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		
		mDetailsContainerId = R.id.settings_details_frame;
		
		// A layout without the details frame yields null here, which means a single-pane screen.
		if (findViewById(R.id.settings_details_frame) == null)
			mDualPane = false;
		else {
			
			mDualPane = true;
			
			SettingsListFragment frag = (SettingsListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.settings_list_fragment_tag));
			// hack for correct work sequently click on item, then back press, then click on the same item
			frag.setListItemChecked(1);
			
			// A null setting falls through to the authorization fragment, which serves as the
			// default details page.
			openSettingFragmentInContainer(null);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getAnalytics().trackPageView("Settings List Screen");
	}
	
	
	
	/* Implementation of ad banner methods */
	
	@Override
	public void bindAdBanner() {
		// don't control ad here
	}

	
	
	/* Main functionality */
	
	@Override
	public void onListItemClick(String setting) {
		
		if (mDualPane) {
			openSettingFragmentInContainer(setting);
		}
		else {
			Intent intent = new Intent(this, SettingsDetailsActivity.class);
			// The details activity reads the setting name back under this same key.
			intent.putExtra("INTENT_KEY_SETTING: which setting fragment to open", setting);
			startActivity(intent);
			// Once this finishes, no list sits under the details activity; its goBack starts a
			// fresh SettingsActivity instead.
			finish();
		}
		
	}


	@Override
	public void onWebAuthorizationClick(String loginUrl) {
	}


	@Override
	public void onBackToAuthorization(String message) {
		goBack();
		if (message != null)
			Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onFontStyleSettingsClick(String fontStyle) {
	}
	
	
	
	private void openSettingFragmentInContainer(String setting) {
		
		// Settings are matched against their displayed string resources, the same strings the list
		// fragment shows; a name that matches no branch leaves the frame unchanged.
		if (setting == null || setting.equals(getString(R.string.setting_authorization))) {
			AuthorizationFragment frag = new AuthorizationFragment();
			replaceFragment(frag, null, "AuthorizationFragment");
		}
		else if (setting.equals(getString(R.string.setting_notifications))) {
			
			PreferenceListFragment frag = new PreferenceListFragment(R.xml.notifications_preference);
			replaceFragment(frag, null, "PreferenceListFragment");
			
		}
		else if (setting.equals(getString(R.string.setting_subscriptions))) {
			SubscriptionsFragment frag = new SubscriptionsFragment();
			replaceFragment(frag, null, "SubscriptionsFragment");
		}
		else if (setting.equals(getString(R.string.setting_appearance))) {

			AppearanceFragment frag = new AppearanceFragment();
			replaceFragment(frag, null, "AppearanceFragment");
		}
		else if (setting.equals(getString(R.string.setting_ad))) {
			AdSettingsFragment frag = new AdSettingsFragment();
			replaceFragment(frag, null, "AdSettingsFragment");
		}
		else if (setting.equals(getString(R.string.setting_why_ads))) {
			WhyAdsFragment frag = new WhyAdsFragment();
			replaceFragment(frag, null, "WhyAdsFragment");
		}
		else if (setting.equals(getString(R.string.setting_send_feedback))) {
			SendFeedbackFragment frag = new SendFeedbackFragment();
			replaceFragment(frag, null, "SendFeedbackFragment");
		}
		else if (setting.equals(getString(R.string.setting_actions))) {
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
        // commit() only schedules the transaction; running it now lets findFragmentByTag, as used
        // in onActivityResult and onBackPressed, see the new fragment at once.
        getSupportFragmentManager().executePendingTransactions();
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
		
		// The cast requires that any fragment tagged WebAuthFragment be of that type.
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
			fm.popBackStack();
		}
		else {
			finish();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only successful results are handled; request code 100 goes to the fragment stored under
		// the PreferenceListFragment tag, which is present only while the notifications setting is
		// shown.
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

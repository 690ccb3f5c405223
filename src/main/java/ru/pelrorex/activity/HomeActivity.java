/*
 * Main screen with a navigation drawer; its sidebar fragment chooses content fragments that are
 * placed in R.id.content. Drawer callbacks switch the action bar between the app title while open
 * and the current ActionBarWrapper once closed. Wrappers that arrive while the drawer is open are
 * stored and applied on close. On resume it may show a review dialog gated by counters in
 * review_pref. It also seeds default match notification preferences the first time.
 */
package ru.pelrorex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.SidebarFragment;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.IntentUtils;

public class HomeActivity extends BaseAppActivity implements SidebarFragment.CallBacks {
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private FrameLayout mMenuLayout;
	private MyPreference mPreferences;
	/**
	 * Changed only by the drawer toggle callbacks; setActionBarWrapper reads it to defer applying
	 * a wrapper.
	 */
	private boolean isDrawerOpen = false;
	private Dialog mReviewDialog;
	/**
	 * Stops onResume from stacking review dialogs on this instance; the negative and neutral
	 * buttons reset it, the positive one does not.
	 */
	private boolean ratingDialogShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferences = new MyPreference(this);
		// Content is set after super.onCreate, so the base class's window feature request comes
		// first.
		setContentView(R.layout.home_activity);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuLayout = (FrameLayout) findViewById(R.id.menu_frame);

		// The two string resources are the accessibility descriptions for the open and close
		// states.
		mDrawerToggle = new ActionBarDrawerToggle(this,
				  mDrawerLayout,
				  R.drawable.ic_drawer,
				  R.string.drawer_open,
				  R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View view) {
				isDrawerOpen = false;
				// Closing reapplies the stored wrapper with isClosed true, restoring the
				// fragment's title and navigation.
				processActionBar(true);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Opening overrides the action bar with the app name and standard navigation,
				// without touching the stored wrapper.
				isDrawerOpen = true;
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setTitle(R.string.app_name);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Only on a fresh start; after recreation the fragment manager restores the sidebar, and
		// adding it again would duplicate it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					  .add(R.id.menu_frame, SidebarFragment.newInstance(), "sidebar")
					  .commit();
		}
	}

	@Override
	public void onSideBarMenuItemClick(int position, final Fragment fragment) {
		closeDrawer();
		FragmentManager manager = getSupportFragmentManager();
		// The first selection adds a fragment and later ones replace it, so the container holds
		// one fragment. The tag is the position as text, for example 2 becomes "2". No back stack
		// entry is made.
		boolean isInitial = manager.findFragmentById(R.id.content) == null;
		FragmentTransaction transaction = manager.beginTransaction();
		if (isInitial) {
			transaction.add(R.id.content, fragment, String.valueOf(position));
		} else {
			transaction.replace(R.id.content, fragment, String.valueOf(position));
		}
		transaction.commit();
	}

	@Override
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mMenuLayout);
	}

	@Override
	public void setActionBarWrapper(BaseAppActivity.ActionBarWrapper wrapper) {
		// Passes the drawer state so a wrapper set while the drawer is open waits until it closes.
		super.setActionBarWrapper(wrapper, isDrawerOpen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showWhyAds returns false in every case, so the rating check runs whenever this instance
		// has not yet shown the dialog.
		if (!showWhyAds() && !ratingDialogShown) {
			showRatingDialog();
		}
		// Init Match notification
		if(!mPreferences.getBoolean("HomeActivity:KEY_MATCH_SUBS_INIT", false)) {
			// Call first time
			mPreferences.setBoolean("match_start", true);
			mPreferences.setBoolean("match_end", true);
			mPreferences.setBoolean("match_goals", true);
			mPreferences.setBoolean("match_cards", false);
			mPreferences.setBoolean("match_timeout", true);
			// The flag is written last, so the defaults are seeded once until preferences are
			// cleared; match_cards starts off, the rest start on.
			mPreferences.setBoolean("HomeActivity:KEY_MATCH_SUBS_INIT", true);
		}
	}

	private boolean showWhyAds() {
		if (!AdManager.hasAds()) {
		}
		return false;
	}

	private void showRatingDialog() {
		// A separate private preferences file, independent of MyPreference.
		final SharedPreferences prefs = getSharedPreferences("review_pref", Context.MODE_PRIVATE);
		boolean shownReviewAlert = prefs.getBoolean("review_alert", false);
		// Once the positive or negative button has been tapped, the dialog never shows again.
		if(shownReviewAlert)
			return;
		// The button listeners capture this editor, so their changes are applied only when a
		// button is tapped.
		final SharedPreferences.Editor editor = prefs.edit();
		final int splashCount = prefs.getInt("splash_count", 0);
		final boolean isBackPressed = prefs.getBoolean("is_back_pressed", false);
		// Shows only when is_back_pressed is true or splash_count is at least 5; for example, a
		// count of 4 with the flag false returns here, while 5 goes on to show the dialog.
		if (!isBackPressed && splashCount < 5) {
			editor.putBoolean("is_back_pressed", false);
			editor.apply();
			return;
		}
		getAnalytics().trackPageView("Review Dialog");
		ratingDialogShown = true;
		// Not cancelable, so the dialog closes only through one of its three buttons, and each of
		// them dismisses it.
		mReviewDialog = new AlertDialog.Builder(this)
				  .setTitle(R.string.alert_review_title)
				  .setMessage(R.string.alert_review_message)
				  .setCancelable(false)
				  .setPositiveButton(getString(R.string.alert_review_button_pos), new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int id) {
						  getAnalytics().trackEvent("Clicks", "Write a review", "Review Dialog", 0L);
						  // never show rating dialog further
						  editor.putBoolean("review_alert", true);
						  editor.apply();

						  Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						  // The store URI is built from this app's package name and opened through
						  // IntentUtils.goTo.
						  String marketUrl = "market://details?id=" + HomeActivity.this.getApplicationContext().getPackageName();
						  marketIntent.setData(Uri.parse(marketUrl));
						  IntentUtils.goTo(HomeActivity.this, marketIntent);
						  // ratingDialogShown stays true here, and review_alert blocks later runs
						  // anyway.
						  mReviewDialog.dismiss();
					  }
				  }).setNegativeButton(getString(R.string.alert_review_button_neg), new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
						  getAnalytics().trackEvent("Clicks", "Never show", "Review Dialog", 0L);
						  // never show rating dialog further
						  editor.putBoolean("review_alert", true);
						  editor.apply();
						  ratingDialogShown = false;
						  mReviewDialog.dismiss();

					  }
				  }).setNeutralButton(getString(R.string.alert_review_button_neu), new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
						  getAnalytics().trackEvent("Clicks", "Not now", "Review Dialog", 0L);

						  // Resets both gates, so the dialog returns only after splash_count again
						  // reaches 5 or the back flag is set.
						  editor.putInt("splash_count", 0);
						  editor.putBoolean("is_back_pressed", false);
						  editor.apply();
						  ratingDialogShown = false;
						  mReviewDialog.dismiss();
					  }}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home taps to open and close the drawer before the base class can
		// treat home as back.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.option_item_settings:
				getAnalytics().trackEvent("Clicks", "Options item - settings", getClass().getSimpleName(), 0L);
				final Intent intent = new Intent(this, SettingsNewActivity.class);
				startActivity(intent);
				break;
			default:
				// Other items fall through to BaseAppActivity's handling.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public MyAnalytics getAnalytics() {
		return ((SportsApplication)getApplication()).getAnalytics();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog's window belongs to this instance; a new one shows the dialog again on resume.
		if (mReviewDialog != null) {
			mReviewDialog.dismiss();
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator after the drawer's state has been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle needs the new configuration to refresh its indicator.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

}

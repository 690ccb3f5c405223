/*
 * Builds and drives the app's settings screen on top of BaseSettingsActivity. getPreferenceItems
 * assembles a flat list of headers and rows, each tagged with an intent-filter string, and
 * handleClick routes a tapped row by that string to a dialog, a toggle, a detail fragment or
 * another activity. Appearance values are read and toggled through an AppearancePreferences
 * instance that getSharedPreferences creates lazily. Callbacks from the detail fragments and the
 * team picker write their result and then call reloadAdapter, so the list is rebuilt and subtitles
 * such as the chosen team or font name refresh.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.adapter.SimplePreferenceAdapter;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.activity.settings.fragment.AuthFragment;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.common.preferences.AppearancePreferences;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TeamPickerDialog;
import ru.pelrorex.utils.PlayMarketUtils;

public class SettingsNewActivity extends BaseSettingsActivity implements BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener, TeamPickerDialog.OnTeamPickedListener {
	/**
	 * Created only inside getSharedPreferences, so every method that dereferences it relies on
	 * that override having already run.
	 */
	private AppearancePreferences mAppearancePreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


	}
	@Override
	protected SharedPreferences getSharedPreferences() {
		// Lazily creates the wrapper as a side effect; the adapter itself is given the raw
		// preferences, not the wrapper.
		if (mAppearancePreferences == null) {
			mAppearancePreferences = new AppearancePreferences(this);
		}
		return AppearancePreferences.getRawPreferences(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow enabled in onCreate acts like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void handleClick(Preference preference) {
		// Dispatch is by exact match on the row's intent-filter string, which must equal the one
		// set when the row was built in getPreferenceItems; header rows carry a null filter and
		// fall through every branch.
		if("pref::my::team".equals(preference.getIntentFilter())) {
			TeamPickerDialog dialog = new TeamPickerDialog();
			dialog.show(getSupportFragmentManager(), null);
		} else	if ("pref::log_in".equals(preference.getIntentFilter())) {
			showAuth();
		} else if ("pref::images".equals(preference.getIntentFilter())) {
			changeShowImages();
		} else if ("pref::wifi_only".equals(preference.getIntentFilter())) {
			changeWifiOnly();
		} else if ("pref::fonts::headers".equals(preference.getIntentFilter())) {
			// The three font rows open the same fragment and differ only in the int passed: 1 for
			// headers, 2 for articles, 4 for comments.
			super.openDetails(FontStyleFragment.newInstance(1), null, true);
		} else if ("pref::fonts::articles".equals(preference.getIntentFilter())) {
			super.openDetails(FontStyleFragment.newInstance(2), null, true);
		} else if ("pref::fonts::comments".equals(preference.getIntentFilter())) {
			super.openDetails(FontStyleFragment.newInstance(4), null, true);
		} else if ("pref::appearance::why_ads".equals(preference.getIntentFilter())) {
			super.openDetails(WhyAdsFragment.newInstance(), null, true);
		} else if ("pref::review".equals(preference.getIntentFilter())) {
			showReview();
		} else if ("pref::email".equals(preference.getIntentFilter())) {
			showEmail();
		} else if ("pref::about".equals(preference.getIntentFilter())) {
			showAbout();
		}
	}

	private void showAuth() {
		super.openDetails(AuthFragment.newInstance(), null, false);
	}

	private void changeShowImages() {
		mAppearancePreferences.toggleShowImages();
	}

	private void changeWifiOnly() {
		mAppearancePreferences.toggleShowImagesWiFiOnly();
	}

	private void showReview() {
		// PlayMarketUtils returns null when no store intent is available; a toast is shown instead
		// of letting startActivity fail.
		Intent intent = PlayMarketUtils.getIntent(this, getPackageName());
		if (intent == null) {
			Toast.makeText(this, R.string.error_no_activity, Toast.LENGTH_LONG).show();
		} else {
			startActivity(intent);
		}
	}

	private void showEmail() {
		super.openDetails(new SendFeedbackFragment(), "Feedback", false);
	}

	private void showAbout() {
		Intent intent = new Intent(this, AboutAppActivity.class);
		startActivity(intent);
	}

	@Override
	protected BasePreferencesAdapter getAdapter(BasePreferencesAdapter.PreferenceBinder binder) {
		return new SimplePreferenceAdapter(this, binder);
	}

	@Override
	protected List<Preference> getPreferenceItems() {
		// Order of additions is the on-screen order; entries built with type 0 and no filter act
		// as section headers.
		List<Preference> list = new ArrayList<Preference>();

		Preference preference = new Preference.Builder(0, getString(R.string.app_name), null).build();
		list.add(preference);

		Team team = Teams.getMyTeam();
		// Subtitle reflects the team currently stored, so after apply changes it a reload is
		// needed to show the new name.
		preference = new Preference.Builder(1, getString(R.string.te_my_team), "pref::my::team").setSubtitle(team.getName().toString()).build();
		list.add(preference);

		// header
		preference = new Preference.Builder(0, getString(R.string.setting_section_profile), null).build();
		list.add(preference);

		// auth
		preference = getAuthPreference();
		list.add(preference);

		// header
		preference = new Preference.Builder(0, getString(R.string.setting_section_interface), null).build();
		list.add(preference);

		// images
		list.add(getAppearanceImagesPreference());

		// images wifi only
		list.add(getAppearancePreferenceWifiOnly());

		// headers
		list.add(getAppearanceFontPreferenceHeaders());

		// articles
		list.add(getAppearanceFontPreferenceArticles());

		// comments
		list.add(getAppearanceFontPreferenceComments());

		// ads
		if (AdManager.hasAds()) {
			list.add(new Preference.Builder(1, getString(R.string.setting_why_ads), "pref::appearance::why_ads").build());
		}

		// header
		preference = new Preference.Builder(0, getString(R.string.setting_section_feedback), null).build();
		list.add(preference);

		// rate
		list.add(getFeedBackRatePreference());

		// email
		list.add(getFeedBackEmailPreference());

		// about
		list.add(getFeedBackAboutPreference());
		return list;
	}

	private Preference getAuthPreference() {
		// Login state lives in a separate private "auth" store, not in the appearance preferences.
		SharedPreferences preferences = getSharedPreferences("auth", MODE_PRIVATE);
		String lastLogin = preferences.getString("auth_login_type", "");
		String login = preferences.getString("auth_user_name", "");

		Preference preference;
		// Both the login type and the user name must be non-empty to show the signed-in row; if
		// either is missing the plain login row is shown, with the same filter, so tapping both
		// opens the auth fragment.
		if (TextUtils.isEmpty(lastLogin) || TextUtils.isEmpty(login)) {
			preference = new Preference.Builder(1, getString(R.string.setting_authorization), "pref::log_in").build();
		} else {
			// Enum valueOf needs the stored string to be an exact AuthType constant name,
			// otherwise it throws IllegalArgumentException.
			AuthType type = AuthType.valueOf(lastLogin);
			preference = new Preference.Builder(1, getString(R.string.settings_authorization_complete), "pref::log_in")
					.setSubtitle(type.getDisplayName())
					.build();
		}
		return preference;
	}

	private Preference getAppearanceImagesPreference() {
		return new Preference.Builder(1, getString(R.string.cb_show_images), "pref::images")
				.setKey("show_images")
				.setDefaultValue(true)
				.build();
	}

	private Preference getAppearancePreferenceWifiOnly() {
		return new Preference.Builder(1, getString(R.string.cb_show_images_wifi), "pref::wifi_only")
				.setKey("show_images_wifi")
				.setEnabled(mAppearancePreferences.getShowImages())
				.build();
	}

	private Preference getAppearanceFontPreferenceHeaders() {
		return new Preference.Builder(1, getString(R.string.font_setting_headers), "pref::fonts::headers")
				.setSubtitle(mAppearancePreferences.getHeadersName())
				.build();
	}

	private Preference getAppearanceFontPreferenceArticles() {
		return new Preference.Builder(1, getString(R.string.font_setting_articles), "pref::fonts::articles")
				.setSubtitle(mAppearancePreferences.getArticlesName())
				.build();
	}

	private Preference getAppearanceFontPreferenceComments() {
		return new Preference.Builder(1, getString(R.string.font_setting_comments), "pref::fonts::comments")
				.setSubtitle(mAppearancePreferences.getCommentsName())
				.build();
	}

	private Preference getFeedBackRatePreference() {
		return new Preference.Builder(1, getString(R.string.setting_review), "pref::review")
				.build();
	}

	private Preference getFeedBackEmailPreference() {
		return new Preference.Builder(1, getString(R.string.setting_send_feedback), "pref::email")
				.build();
	}

	private Preference getFeedBackAboutPreference() {
		return new Preference.Builder(1, getString(R.string.option_title_about), "pref::about")
				.build();
	}

	@Override
	public void onWebAuthorizationClick(String authCode) {
		Debug.e("authcode: %1$s", authCode);
		// The auth code is also passed as the second openDetails argument, alongside the fragment
		// built from it.
		super.openDetails(WebAuthFragment.newInstance(authCode), authCode, true);
	}

	@Override
	public void onBackToAuthorization(String msg) {
		Debug.e("msg: %1$s", msg);
		// Shows the message, reopens the auth fragment and reloads the list so the profile row
		// reflects the current stored login state.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		showAuth();
		super.reloadAdapter();
	}

	@Override
	public void onFontStyleSettingsClick(String fontStyleMode) {
		Debug.e("fontStyle: %1$s", fontStyleMode);
		super.openDetails(FontStyleFragment.newInstance(fontStyleMode), fontStyleMode, true);
	}

	@Override
	public void notifyChange() {
		super.reloadAdapter();
	}

	@Override
	public void apply(int index) {
		// Persists the picked team index, then reloads so the my-team row subtitle, read through
		// Teams.getMyTeam, updates.
		TEPrefs.get().setMyTeamIndex(index);
		super.reloadAdapter();
	}
}

/*
 * Exercises rows of SettingsNewActivity's preference list. Each test finds a row by its intent
 * filter, clicks it through the list view, and checks what the row changed, stored or showed. Rows
 * that open a details screen, such as log-in and feedback, are then driven through their views on
 * the same activity. Work that stays on the main thread is settled by idle(). Replies from
 * ApiServer arrive on other threads, so those tests poll with waitFor.
 */
package ru.pelrorex.settings;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import ru.dornevia.preferences.fragment.ExtendableListFragment;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.common.preferences.AppearancePreferences;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of the settings list that the home screen's menu opens, against the stand-in server.
 * Conscrypt is left out: as the first security provider it breaks the JDK's TLS in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

	/**
	 * A fresh activity is made for each test in setUp, after a team has been stored.
	 */
	private SettingsNewActivity mActivity;

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
	}

	@Before
	public void setUp() {
		// The splash screen makes the user pick a team before anything else.
		TEPrefs.get().setMyTeamIndex(0);
		mActivity = Robolectric.setupActivity(SettingsNewActivity.class);
	}

	@Test
	public void pickingTeamStoresItAndShowsItsName() {
		click("pref::my::team");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the team dialog picks the team with index 1. The idle lets the choice be saved
		// and the row's subtitle be updated.
		dialog.getListView().performItemClick(null, 1, 1);
		idle();
		assertEquals(1, TEPrefs.get().getMyTeamIndex());
		assertEquals(Teams.getTeamByIndex(1).getName().toString(), row("pref::my::team").getSubtitle());
	}

	@Test
	public void imagesRowTogglesImagesAndDisablesWifiOnly() {
		// One click turns images off, and with images off the Wi-Fi-only row is expected to be
		// disabled.
		click("pref::images");
		assertFalse(new AppearancePreferences(mActivity).getShowImages());
		assertFalse(row("pref::wifi_only").isEnabled());
	}

	@Test
	public void reviewWithoutStoreAppGivesNoActivityError() {
		click("pref::review");
		// No installed app handles the store intent here, so the row is expected to show the
		// error_no_activity toast instead of starting anything.
		assertEquals(mActivity.getString(R.string.error_no_activity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordGivesAuthError() {
		logIn("fan", "wrong");
		// The log-in request runs in the background, and the toast is the first sign that it came
		// back.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(mActivity.getString(R.string.error_auth_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(app().isUserAuthorized());
	}

	@Test
	public void rightPasswordStoresSessionAndLogoutClearsIt() {
		// This is the password ApiServer accepts. Success shows as the application reporting an
		// authorized user, after which the row's subtitle names the sportsru auth type.
		logIn("fan", "puck2015");
		waitFor(() -> app().isUserAuthorized());
		assertEquals(AuthType.sportsru.getDisplayName(), row("pref::log_in").getSubtitle());

		// Logout is expected to clear both the session and the row's subtitle, back to null.
		mActivity.findViewById(R.id.btnLogout).performClick();
		idle();
		assertFalse(app().isUserAuthorized());
		assertNull(row("pref::log_in").getSubtitle());
	}

	@Test
	public void feedbackReachesServer() throws Exception {
		click("pref::email");
		((EditText) mActivity.findViewById(R.id.etFeedbackMessage)).setText("Добавьте статистику вратарей");
		mActivity.findViewById(R.id.btnFeedbackSend).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(mActivity.getString(R.string.send_mail_success), ShadowToast.getTextOfLatestToast());
		// Reads back the page ApiServer serves for received feedback, to check that the message
		// text arrived.
		try (InputStream in = new URL("https://www.pelrorex.ru/import/feedback.html").openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Добавьте статистику вратарей"));
		}
	}

	@Test
	public void emptyFeedbackIsRefused() {
		click("pref::email");
		((EditText) mActivity.findViewById(R.id.etFeedbackMessage)).setText("  ");
		mActivity.findViewById(R.id.btnFeedbackSend).performClick();
		assertEquals(mActivity.getString(R.string.error_check_input_data_msg), ShadowToast.getTextOfLatestToast());
	}

	private void logIn(String login, String password) {
		// Opens the log-in screen from its row, fills both fields and presses log in. Callers wait
		// for the outcome themselves.
		click("pref::log_in");
		((EditText) mActivity.findViewById(R.id.login_input)).setText(login);
		((EditText) mActivity.findViewById(R.id.password_input)).setText(password);
		mActivity.findViewById(R.id.login_button).performClick();
	}

	private ListFragment list() {
		// The list is the fragment registered under ExtendableListFragment.TAG, and it is looked
		// up again on every call instead of being kept.
		return (ListFragment) mActivity.getSupportFragmentManager().findFragmentByTag(ExtendableListFragment.TAG);
	}

	/**
	 * The row as the list holds it now; the adapter outlives the list's view while a details
	 * screen is open.
	 */
	private Preference row(String filter) {
		return (Preference) list().getListAdapter().getItem(position(filter));
	}

	private int position(String filter) {
		ListAdapter adapter = list().getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched on their intent filter, not on position. A filter that matches no
			// row fails the test with that filter in the message.
			if (filter.equals(((Preference) adapter.getItem(i)).getIntentFilter())) {
				return i;
			}
		}
		throw new AssertionError("no row " + filter);
	}

	private void click(String filter) {
		int position = position(filter);
		// The click goes through the list's item-click path with a null view, and the position
		// also serves as the id.
		list().getListView().performItemClick(null, position, position);
		idle();
	}

	private static SportsApplication app() {
		return (SportsApplication) RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		// Runs only what is already queued on the main looper. It does not wait for other threads;
		// that is waitFor's job.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the background requests finish and their results reach the main thread.
	 */
	private static void waitFor(BooleanSupplier done) {
		// Up to 200 rounds of 50 ms, about 10 seconds, before the final assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}
}

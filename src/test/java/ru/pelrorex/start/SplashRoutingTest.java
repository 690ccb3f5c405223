/*
 * Checks where SplashActivity sends the user after its one-second delay: to team pick when no team
 * is stored, to home when one is, and to the offline screen when no network is active. route() is
 * shared by all three tests and returns the class name of the activity that was started.
 */
package ru.pelrorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.OfflineActivity;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEPickTeamActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /** Starts the splash, lets its one-second wait pass and returns the screen it opened. */
    private static String route() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing may have started after 900 ms. The remaining 100 ms brings the total to one
        // second, by which time the routed activity must be waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutTeamOpensTeamPickAndCountsTheLaunch() {
        assertEquals(TEPickTeamActivity.class.getName(), route());
        Context app = RuntimeEnvironment.getApplication();
        // The launch is counted in review_pref even on the team-pick route, giving 1 after a
        // single splash.
        assertEquals(1, app.getSharedPreferences("review_pref", Context.MODE_PRIVATE).getInt("splash_count", 0));
    }

    @Test
    public void withTeamOpensHome() {
        TEPrefs.get().setMyTeamIndex(3);
        assertEquals(HomeActivity.class.getName(), route());
    }

    @Test
    public void offlineOpensOfflineScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null produces the offline case.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(OfflineActivity.class.getName(), route());
    }
}

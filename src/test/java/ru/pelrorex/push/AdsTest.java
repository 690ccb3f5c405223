/*
 * Checks the ad rules through the app's own classes: when MoPubTrigger asks its callback for an
 * interstitial, which ad ids MoPubManager fetches from ApiServer, whether a news screen opened
 * from a push keeps its native ad slot, and whether opening the splash records a page view. The
 * news screen is opened with PushTest.tap and PushTest.open. The background id fetch is awaited
 * with PushTest.waitFor, so these tests follow the same request-and-poll path as the push tests.
 */
package ru.pelrorex.push;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;
import stubserver.ApiServer;

import static org.junit.Assert.*;

/**
 * The app's ad counters and switches, with the ad and analytics SDKs' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdsTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void interstitialIsAskedFromTheThirdSessionEveryTenthView() {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager sessions = new SessionManager(app.getSharedPreferences("session", Context.MODE_PRIVATE));
        List<Activity> asked = new ArrayList<>();
        // The callback only records each activity it is handed, so asked.size() counts
        // interstitial requests. ShowAdHolder is built on the same preferences that the last step
        // switches to VIP.
        MoPubTrigger trigger = new MoPubTrigger(asked::add, sessions,
                new ShowAdHolder(SportsManager.getInstance().getPreferences()));
        Activity activity = Robolectric.setupActivity(Activity.class);

        sessions.onStart();
        sessions.onStart();
        // After two started sessions the test expects no request yet.
        trigger.up(activity);
        assertTrue(asked.isEmpty());
        sessions.onStart();
        // With the third session, the first view is asked for.
        trigger.up(activity);
        assertEquals(1, asked.size());
        // After the counter reset, views one to nine ask nothing and the tenth asks again, so the
        // count stays at 1 until the tenth up makes it 2.
        sessions.resetAdCounter();
        for (int i = 0; i < 9; i++) {
            trigger.up(activity);
        }
        assertEquals(1, asked.size());
        trigger.up(activity);
        assertEquals(2, asked.size());

        // Setting VIP on the shared preferences stops further requests, so the count stays at 2.
        SportsManager.getInstance().getPreferences().setVip(true);
        trigger.up(activity);
        assertEquals(2, asked.size());
    }

    @Test
    public void adIdsComeFromTheServer() {
        MoPubManager manager = SportsManager.getInstance().getMoPubManager();
        // A fresh manager reports that it needs an update. update() finishes in the background, so
        // the test polls needUpdate instead of reading the ids right after the call.
        assertTrue(manager.needUpdate());
        manager.update();
        PushTest.waitFor(() -> !manager.needUpdate());
        assertEquals("stub-fullscreen-1", manager.getFullscreenId());
        assertEquals("stub-native-mini-1", manager.getMiniNativeId());
    }

    @Test
    public void vipTakesTheAdBlockOutOfTheNews() {
        assertNotNull(PushTest.open(PushTest.tap("news", "101", null)).findViewById(R.id.native_ads_placeholder));
        SportsManager.getInstance().getPreferences().setVip(true);
        assertNull(PushTest.open(PushTest.tap("news", "101", null)).findViewById(R.id.native_ads_placeholder));
    }

    @Test
    public void pageViewReachesAnalytics() {
        Robolectric.setupActivity(SplashActivity.class);
        // FlurryAgent.RECORDED and Tracker.SENT are read as lists of what was logged. Flurry gets
        // the page name with a leading slash, and the Tracker gets it as the last hit's
        // screenName.
        assertTrue(FlurryAgent.RECORDED.contains("/Splash Screen"));
        assertEquals("Splash Screen", Tracker.SENT.get(Tracker.SENT.size() - 1).get("screenName"));
    }
}

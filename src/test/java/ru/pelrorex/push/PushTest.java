/*
 * Drives a push end to end. push() broadcasts an intent to PushNotificationsBroadcastReceiver and
 * returns the notification it posts, and the tests then fire that notification's content or delete
 * intent. open() starts ViewPushActivity with an intent built by tap() and waits for its request
 * to ApiServer. Every push is read back as notification id 1, so each new push replaces the last,
 * and the tests check how it folds in earlier alerts. tap(), open() and waitFor() are
 * package-visible, and AdsTest calls them too.
 */
package ru.pelrorex.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.pushio.manager.PushIOActivityLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.function.BooleanSupplier;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.match.MatchInfoFragment;
import ru.pelrorex.activity.push.PhotoViewPush;
import ru.pelrorex.activity.push.ViewPushActivity;
import ru.pelrorex.khl.R;
import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push as the push service hands it to the receiver, its notification, and the tap through the
 * service's launcher into ViewPushActivity. Conscrypt is left out: it breaks the stand-in's TLS.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void pushListsEarlierAlertsAndTapOpensTheNews() {
        // The second push is expected to summarise: its text becomes the section title, and its
        // lines list the alerts newest first, here 102 above 101.
        push("news", "101", "СКА победил");
        Notification notification = push("news", "102", "Ак Барс победил");
        assertEquals("Новости", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Ак Барс победил", lines[0].toString());
        assertEquals("СКА победил", lines[1].toString());

        // The content intent goes to PushIOActivityLauncher first, and the activity that launcher
        // starts next is the screen under test.
        Activity launcher = Robolectric.buildActivity(PushIOActivityLauncher.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        ViewPushActivity screen = open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(html(screen).contains("Ак Барс вырвал победу в серии буллитов"));
        // Once the screen has opened, no earlier alerts remain stored for this type and id.
        assertTrue(new PushMessagesManager(screen, "news", "102").getMessages().isEmpty());
    }

    @Test
    public void dismissedNotificationLeavesNoEarlierAlerts() throws Exception {
        push("news", "101", "СКА победил");
        // The system sends the delete intent when the user clears a notification. The idle lets
        // the receiver handle it before the next push, which then carries only its own alert and
        // no lines.
        push("news", "102", "Ак Барс победил").deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification next = push("news", "103", "ЦСКА победил");
        assertNull(next.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals("ЦСКА победил", next.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tapRoutesByType() {
        // Each type routes differently: a blog loads HTML, a match with sport id 1 shows
        // MatchInfoFragment, an unknown news id still loads some HTML, and a news tap with no id
        // leaves for HomeActivity.
        assertTrue(html(open(tap("blog", "201", null))).contains("Почему СКА выиграет серию"));
        assertTrue(fragment(open(tap("match", "5001", "1"))) instanceof MatchInfoFragment);
        assertNotNull(html(open(tap("news", "999", null))));
        assertEquals(HomeActivity.class.getName(), shadowOf(open(tap("news", null, null))).getNextStartedActivity()
                .getComponent().getClassName());

        // A photo tap hands over to PhotoViewPush, whose title is set only after its own request
        // finishes, so the test polls for the title.
        Intent photo = shadowOf(open(tap("photo", "301", null))).getNextStartedActivity();
        assertEquals(PhotoViewPush.class.getName(), photo.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(PhotoViewPush.class, photo).setup().get();
        waitFor(() -> gallery.getTitle() != null && gallery.getTitle().toString().equals("СКА — Спартак: фото матча"));
    }

    private static Notification push(String type, String id, String alert) {
        Context app = RuntimeEnvironment.getApplication();
        // The alert text is added as an extra next to tap()'s keys. sendOrderedBroadcast only
        // queues delivery, so the main looper must idle before the notification exists.
        app.sendOrderedBroadcast(tap(type, id, null).setClass(app, PushNotificationsBroadcastReceiver.class)
                .putExtra("alert", alert), null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is read every time, so this returns whichever push was posted last.
        return shadowOf(manager).getNotification(1);
    }

    static Intent tap(String type, String id, String sportId) {
        // A null id or sport id is still put into the intent, so the receiving code sees the key
        // with a null value.
        return new Intent().putExtra("type", type).putExtra("event_id", id).putExtra("sport_id", sportId);
    }

    /**
     * Starts the screen and lets its request finish, until it shows a fragment or leaves.
     */
    static ViewPushActivity open(Intent intent) {
        ViewPushActivity activity = Robolectric.buildActivity(ViewPushActivity.class, intent).setup().get();
        // Finishing also counts as done, so routes that leave for another screen, such as a news
        // tap without an id, return instead of timing out.
        waitFor(() -> activity.isFinishing() || fragment(activity) != null);
        return activity;
    }

    private static String html(Activity activity) {
        // Returns the data argument of the last loadDataWithBaseURL call on the WebView wvContent.
        return shadowOf((WebView) activity.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
    }

    private static Fragment fragment(ViewPushActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Both null and an empty list are treated as no fragment yet.
        return fragments == null || fragments.isEmpty() ? null : fragments.get(0);
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 200 times, idling the main looper and sleeping 50 ms each round, which gives
        // background work about 10 seconds. The final assert fails the test if done is still
        // false, and an interrupt becomes an AssertionError.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Starts the app the way the launcher does. The package's launch intent starts the first activity,
 * one second of main-looper time passes, and the activity it started is built from its intent. The
 * resulting window is drawn into a bitmap and written to target/start.png before the class is
 * checked, so the picture exists even when the check fails.
 */
package ru.pelrorex.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import ru.pelrorex.ui.TEPickTeamActivity;
import stubserver.ApiServer;

/**
 * The app as a user starts it: the stand-in server, then the manifest's launcher activity through
 * to the screen it opens, saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private static Activity start(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so any activity the app
        // starts can be built this way. A class that is not an Activity makes asSubclass throw.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // NATIVE graphics mode lets draw() put real pixels into the bitmap, whose size is taken
        // from the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With no team stored, the first screen after the splash is team pick.
        assertEquals(TEPickTeamActivity.class, screen.getClass());
    }
}

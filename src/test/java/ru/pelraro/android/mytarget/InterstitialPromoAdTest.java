/*
 * Checks when InterstitialPromoAd reports onLoad, against ApiServer started once for the class.
 * Each test builds an ad from a banner object and collects every onLoad call in loaded, so its
 * size shows how many times loading completed. The first test waits for network fetches by idling
 * the main looper in a loop, then checks for a single report, the loaded bitmaps, and that
 * handleClick appends an entry whose first element is click to b.RECORDED. The second test shows
 * onLoad arriving within load itself.
 */
package ru.pelraro.android.mytarget;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.facades.InterstitialPromoAd;
import ru.pelraro.android.mytarget.core.facades.c;
import ru.pelraro.android.mytarget.core.models.b;
import ru.pelraro.android.mytarget.core.models.banners.e;
import ru.pelraro.android.mytarget.core.models.banners.i;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: load() reports onLoad once, after both the promo HTML and the images are in, or at once
 * when there is nothing to fetch.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InterstitialPromoAdTest {
    /**
     * The image URL used for all three ImageData in the first test.
     */
    private static final String IMG = "https://www.pelrorex.ru/img/promo.png";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Filled by the listener that ad installs; a new test instance starts with it empty.
     */
    private final List<c> loaded = new ArrayList<>();

    private InterstitialPromoAd ad(e banner) {
        InterstitialPromoAd ad = new InterstitialPromoAd(banner, new b(), RuntimeEnvironment.getApplication());
        ad.a(new c.a() {
            public void onLoad(c loadedAd) { loaded.add(loadedAd); }
            public void onClick(c clicked) { }
            public void onDismiss(c dismissed) { }
            public void onVideoCompleted(c completed) { }
        });
        return ad;
    }

    @Test
    public void loadsHtmlAndImagesThenReportsOnce() throws Exception {
        String html = "https://www.pelrorex.ru/stat/export/iphone/winline.json";
        // Every fetch target has a URL, the html address plus IMG for each image, so the single
        // onLoad must wait for all of them.
        e banner = new e(new ImageData(IMG), new ImageData(IMG), new i(html, new ImageData(IMG)), null, null, null);
        InterstitialPromoAd ad = ad(banner);
        ad.load();
        // Polls for up to 10 s and idles the main looper every 50 ms, so callbacks posted to it
        // run under Robolectric.
        long end = System.currentTimeMillis() + 10000;
        while (loaded.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further pause and idle give any second onLoad the chance to arrive, so the size check
        // really tests for exactly one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
        assertNotNull(banner.getImage().getBitmap());
        assertNotNull(banner.j().n().getBitmap());

        ad.handleClick();
        assertEquals("click", b.RECORDED.get(b.RECORDED.size() - 1).get(0));
    }

    @Test
    public void nothingToFetchReportsAtOnce() {
        // ImageData with null URLs and no html leave nothing to fetch, so onLoad is already
        // recorded when load returns, with no looper idling.
        ad(new e(new ImageData(null), new ImageData(null), null, null, null, null)).load();
        assertEquals(1, loaded.size());
    }
}

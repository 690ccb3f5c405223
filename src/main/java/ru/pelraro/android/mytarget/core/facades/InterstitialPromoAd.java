/*
 * Wraps one interstitial promo banner as an ad that fetches its assets and passes user events to a
 * registered listener. load() collects image URLs from the banner and, when a promo banner is
 * present, an HTML source, then starts an image loader and an HTML loader side by side. The flags
 * loadingHtml and loadingImages are shared between load() and both loaders' callbacks, so onLoad
 * comes from whichever pending load finishes last, or at once when nothing needs fetching. The
 * listener must be set through a(c.a) before load() to receive onLoad; the other methods forward
 * clicks, shows, dismissals, video completion and statistics using the stored Context.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.banners.i;
import ru.pelraro.android.mytarget.core.utils.n;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class InterstitialPromoAd implements c {
    /**
     * Banner whose images and HTML load() fetches; the HTML callback writes the fetched markup
     * back into it through j(String).
     */
    private ru.pelraro.android.mytarget.core.models.banners.e banner;
    /**
     * May be null, in which case trackShow and handleClick skip their statistics calls.
     */
    private ru.pelraro.android.mytarget.core.models.b bannerStats;
    private Context context;
    private c.a listener;
    private ru.pelraro.android.mytarget.core.net.d imageLoader;
    private ru.pelraro.android.mytarget.core.net.e htmlLoader;
    /**
     * Set just before the HTML loader starts and cleared in its callback; the image callback reads
     * it to decide whether it is the last pending load.
     */
    private boolean loadingHtml;
    /**
     * Image counterpart of loadingHtml, read by the HTML callback.
     */
    private boolean loadingImages;


    public InterstitialPromoAd(ru.pelraro.android.mytarget.core.models.banners.e banner, ru.pelraro.android.mytarget.core.models.b bannerStats, Context context) {
        this.banner = banner;
        this.bannerStats = bannerStats;
        this.context = context;
        Tracer.i("InterstitialPromoAd created. Version: 4.3.6");
    }

    public final ru.pelraro.android.mytarget.core.models.banners.e getBanner() {
        return this.banner;
    }

    /**
     * Stores the listener that load() and the event methods notify; a listener set after onLoad
     * has fired does not receive it.
     */
    @Override
    public final void a(c.a listener) {
        this.listener = listener;
    }

    /**
     * Statistics go out only when a promo banner is given; the stats set and playing percent are
     * passed on with the stored Context.
     */
    public final void sendStatistics(i promoBanner, Set<ru.pelraro.android.mytarget.core.models.f> stats, float playingPercent) {
        if (promoBanner != null) {
            ru.pelraro.android.mytarget.core.models.b.a(stats, playingPercent, this.context);
        }
    }

    public final void sendBannerStat(ru.pelraro.android.mytarget.core.models.banners.c banner, String eventName) {
        if (banner != null) {
            ru.pelraro.android.mytarget.core.models.b.a(banner, eventName, this.context);
        }
    }

    public final void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }

    }

    public final void notifyVideoCompleted() {
        if (this.listener != null) {
            this.listener.onVideoCompleted(this);
        }
    }

    public final void trackShow() {
        if (this.bannerStats != null) {
            ru.pelraro.android.mytarget.core.models.b.c(this.banner, this.context);
        }
    }

    /**
     * Click statistics are recorded before the listener is told; each step is skipped when its
     * target is null.
     */
    public final void handleClick() {
        if (this.bannerStats != null) {
            this.bannerStats.a(this.banner, this.context);
        }

        if (this.listener != null) {
            this.listener.onClick(this);
        }
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final void load() {
        // Both flags are reset so a repeated load() starts with no pending work.
        this.loadingHtml = false;
        this.loadingImages = false;
        List<ImageData> bitmapsToLoad = new ArrayList<>();
        // Main image and icon only need a non-null URL, while the later assets also need a
        // non-empty one.
        if(banner.getImage().getUrl() != null) {
            bitmapsToLoad.add(banner.getImage());
        }
        if(banner.getIcon().getUrl() != null) {
            bitmapsToLoad.add(banner.getIcon());
        }

        this.imageLoader = new ru.pelraro.android.mytarget.core.net.d();
        this.imageLoader.a(new ru.pelraro.android.mytarget.core.net.d.a() {
            @Override
            public final void a() {
                // Example: if HTML is still loading, this callback only clears loadingImages, and
                // the HTML callback later sees it false and reports onLoad.
                if (!InterstitialPromoAd.this.loadingHtml && InterstitialPromoAd.this.listener != null) {
                    InterstitialPromoAd.this.listener.onLoad(InterstitialPromoAd.this);
                }

                InterstitialPromoAd.this.loadingImages = false;
            }
        });
        String html;
        i promoBanner = this.banner.j();
        if (promoBanner != null) {
            if (promoBanner.n() != null && !TextUtils.isEmpty(promoBanner.n().getUrl())) {
                bitmapsToLoad.add(promoBanner.n());
            }

            this.htmlLoader = new ru.pelraro.android.mytarget.core.net.e();
            this.htmlLoader.a(new ru.pelraro.android.mytarget.core.net.e.a() {
                @Override
                public final void a(String html) {
                    // An empty HTML result leaves the banner's markup unchanged but still counts
                    // as finished.
                    if (!TextUtils.isEmpty(html)) {
                        InterstitialPromoAd.this.banner.j(html);
                    }

                    if (!InterstitialPromoAd.this.loadingImages && InterstitialPromoAd.this.listener != null) {
                        InterstitialPromoAd.this.listener.onLoad(InterstitialPromoAd.this);
                    }

                    InterstitialPromoAd.this.loadingHtml = false;
                }
            });
            html = n.a(promoBanner.o(), 360).a();
        } else {
            // Without a promo banner html stays null, so loadingHtml is never set and no HTML
            // loader is created.
            html = null;
        }

        if (this.banner.l() != null && !TextUtils.isEmpty(this.banner.l().getUrl())) {
            bitmapsToLoad.add(this.banner.l());
        }

        if (this.banner.m() != null && !TextUtils.isEmpty(this.banner.m().getUrl())) {
            bitmapsToLoad.add(this.banner.m());
        }

        if (this.banner.o() != null && !TextUtils.isEmpty(this.banner.o().getUrl())) {
            bitmapsToLoad.add(this.banner.o());
        }

        // Both flags are set before either loader starts, so a callback that finishes quickly
        // already sees the other load marked as pending.
        if (!TextUtils.isEmpty(html)) {
            this.loadingHtml = true;
        }

        if (bitmapsToLoad.size() > 0) {
            this.loadingImages = true;
        }

        // Nothing to fetch: onLoad is reported at once and neither loader is started.
        if (!this.loadingHtml && !this.loadingImages && this.listener != null) {
            this.listener.onLoad(this);
        }

        if (this.loadingHtml) {
            this.htmlLoader.a(html, this.context);
        }

        if (this.loadingImages) {
            this.imageLoader.a(bitmapsToLoad, this.context);
        }
    }
}

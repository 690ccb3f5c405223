/*
 * Sets up a screen's banner area according to the ad type fixed at build time: a sponsor link, a
 * Google AdMob banner, a MoPub banner or nothing. init dispatches on that type, and each branch
 * takes over the given holder view. stop releases a MoPub banner when the screen goes away. The
 * class also fires a one-off request to a fixed URL when a sponsor banner is shown, and reports
 * whether the build has ads at all.
 */
package ru.pelrorex.common.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import ru.dornevia.nice.log.Debug;
import ru.pelrorex.BuildConfig;
import ru.pelrorex.activity.settings.AboutSponsorActivity;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.utils.VipUtils;

public class AdManager {

    /**
     * Read once from BuildConfig. init uses this copy, while stop and hasAds read BuildConfig
     * directly, which holds the same constant.
     */
    private static final AdType AD_TYPE = BuildConfig.AD_TYPE;

    public interface Updater {
        void update();
    }

    /**
     * adHolder must be non-null. For AdMob and MoPub it must also be a ViewGroup, since those
     * branches cast it. manager is used only by the MoPub branch.
     */
    public static void init(Context context, MoPubManager manager, View adHolder) {
        if (adHolder == null) {
            throw new NullPointerException("Provided view is null");
        }
        switch (AD_TYPE) {
            case BRAND:
                initBrand(context, adHolder);
                break;
            case ADMOB:
                initAdMob(context, adHolder);
                break;
            case MOPUB:
                initMoPub(context, manager, adHolder);
                break;
            case NO_ADS:
                initNoAds(context, adHolder);
                break;
            default:
                // Reached only if AdType gains a constant that is not handled above.
                throw new AssertionError("Unregistered type of Ad");
        }
    }

    /**
     * The holder stays visible and opens the sponsor screen on tap. No intent flags are added, so
     * context should be an Activity for startActivity to succeed.
     */
    private static void initBrand(final Context context, View adHolder) {
        adHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AboutSponsorActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private static void initAdMob(Context context, View adHolder) {
        // A stored show_ad flag in the ad_subs_prefs file (default true) can switch the banner off
        // and collapse the holder.
        final SharedPreferences prefs = context.getSharedPreferences("ad_subs_prefs", Context.MODE_PRIVATE);
        final boolean showAd = prefs.getBoolean("show_ad", true);
        if (!showAd) {
            adHolder.setVisibility(View.GONE);
            return;
        }
        if (VipUtils.showAds()) {
            adHolder.setVisibility(View.GONE);
            return;
        }

        // Reuses an AdView already inside the holder. Otherwise it inflates the AdMob layout and
        // replaces everything the holder contained.
        View view = adHolder.findViewById(R.id.adView);
        if (!(view instanceof AdView)) {
            final ViewGroup viewGroup = (ViewGroup)adHolder;
            view = LayoutInflater.from(context).inflate(R.layout.ad_mob, viewGroup, false);
            viewGroup.removeAllViews();
            viewGroup.addView(view);
        }
        final AdView adView = (AdView)view;
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Null views are ignored. For MoPub builds it destroys the banner found inside the view, if
     * there is one.
     */
    public static void stop(View view) {
        if (view == null) {
            return;
        }
        if (BuildConfig.AD_TYPE == AdType.MOPUB) {
            final MoPubView moPubView = (MoPubView)view.findViewById(R.id.mo_pub_view);
            if (moPubView != null) {
                moPubView.destroy();
            }
        } else if (BuildConfig.AD_TYPE == AdType.ADMOB) {

        }
    }

    /**
     * Replaces the holder's adView child with a newly inflated MoPubView. The view stays GONE
     * until the listener reports a loaded banner, so an empty slot takes no space. Failures are
     * only logged, which leaves it hidden.
     */
    private static void initMoPub(Context context, MoPubManager manager, View adHolder) {
        final View oldAd = adHolder.findViewById(R.id.adView);
        final ViewGroup viewGroup = (ViewGroup)adHolder;
        viewGroup.removeView(oldAd);
        final MoPubView moPubView = (MoPubView)LayoutInflater.from(context)
                                                  .inflate(R.layout.ad_mopub_banner, viewGroup, false);
        moPubView.setVisibility(View.GONE);
        viewGroup.addView(moPubView);
        // Uses the same ad unit id that NativeAdsLoader uses for list ads.
        moPubView.setAdUnitId(manager.getMiniNativeId());
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                moPubView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                Debug.i("error: %s", moPubErrorCode);
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });
        moPubView.loadAd();
    }


    private static void initNoAds(Context context, View adHolder) {
        adHolder.setVisibility(View.GONE);
    }

    /**
     * Starts a background task that sends one GET to the fixed URL; the response is ignored.
     */
    public static void sendAdShowingRequest() {
        new BrandShowBannerRequestTask("http://ads.adfox.ru/ADFOX_ACCOUNT_ID/getCode?p1=ADFOX_P1&p2=v&pe=b&pfc=ADFOX_PFC&pfb=ADFOX_PFB&pr=enhkkui").start();
    }

    /**
     * True for every ad type except NO_ADS, including the sponsor-only type.
     */
    public static boolean hasAds() {
        return BuildConfig.AD_TYPE != AdType.NO_ADS;
    }
}

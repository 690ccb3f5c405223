/*
 * Controls the visibility of a banner ad view inside a given layout and reports each change to an
 * optional listener. The static bindBanner helpers create a fresh manager per layout, attach the
 * listener first and then run initAdMob. initAdMob decides once whether the banner is hidden at
 * once or left to the ad callbacks. When the stored "show_ad" setting is false, or
 * VipUtils.showAds returns true, the banner is hidden immediately. Otherwise the manager registers
 * itself as the AdListener: a received ad shows the banner and a failed request hides it, while
 * the other callbacks only log.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import ru.pelrorex.khl.R;

public class AdManager implements AdListener {

    private AdView mAdView;
    private OnAdVisibilityListener mListener;

    /**
     * Binds the banner found in the given layout.
     */
    public static void bindBanner(View adFrameLayout) {
        new AdManager().initAdMob(adFrameLayout);
    }


    /**
     * Binds the banner found in the given layout and reports its visibility to the listener.
     */
    public static void bindBanner(View adFrameLayout, OnAdVisibilityListener listener) {
        AdManager am = new AdManager();
        am.setOnAdVisibilityListener(listener);
        // The listener has to be set before initAdMob, because a banner hidden during
        // initialisation calls onAdHide right then and that call would otherwise reach no
        // listener.
        am.initAdMob(adFrameLayout);
    }


    /**
     * A null layout does nothing. The "show_ad" preference defaults to true, so this step hides
     * the banner only after false has been stored under that key.
     */
    public void initAdMob(View adFrameLayout) {
        if (adFrameLayout != null) {
            mAdView = (AdView) adFrameLayout.findViewById(R.id.adView);
            SharedPreferences settings = adFrameLayout.getContext().getApplicationContext()
                    .getSharedPreferences("ad_subs_prefs", Context.MODE_PRIVATE);
            boolean showAdSetting = settings.getBoolean("show_ad", true);
            if (!showAdSetting) {
                hideAds();
            } else if (VipUtils.showAds(adFrameLayout.getContext().getApplicationContext())) {
                hideAds();
            } else {
                // From here the view keeps its current visibility until the first receive or
                // failure callback arrives.
                mAdView.setAdListener(this);
            }
        }
    }

    /**
     * Show the ads view.
     */
    private void showAds() {
        mAdView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    /**
     * Hide the ads view.
     */
    private void hideAds() {
        mAdView.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onAdHide();
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        showAds();
        MyLogger.i("AdManager # onReceiveAd");
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, com.google.ads.AdRequest.ErrorCode errorCode) {
        // A failure also hides a banner that an earlier ad had shown.
        hideAds();
        MyLogger.i("AdManager # onFailedToReceiveAd (ErrorCode: " + errorCode.toString() + ")");
    }

    @Override
    public void onPresentScreen(Ad ad) {
        MyLogger.i("AdManager # onPresentScreen");
    }

    @Override
    public void onDismissScreen(Ad ad) {
        MyLogger.i("AdManager # onDismissScreen");
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        MyLogger.i("AdManager # onLeaveApplication");
    }


    // === Interface to listen show/hide events === //

    public void setOnAdVisibilityListener(OnAdVisibilityListener listener) {
        mListener = listener;
    }

    public interface OnAdVisibilityListener {
        public void onAdShow();
        public void onAdHide();
    }

    /**
     * Interface to synchronize "ad" view and the child's fragment.
     */
    public static interface AdShowingUpdatable {
        public void adShowingUpdate();
    }
}

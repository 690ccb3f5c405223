// Stand-in for the MoPub ad SDK's full-screen ad: it never has an ad, so load() reports NO_FILL to
// the listener later, through a main-thread Handler; destroy() drops a report not yet made.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private InterstitialAdListener mListener;
    private final Runnable mNoFill = () -> {
        if (mListener != null) {
            mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }
    };

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Ignored here; MoPub uses it to ask for test ads.
     */
    public void setTesting(boolean testing) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(mNoFill);
    }

    public boolean isReady() {
        return false;
    }

    /** There is never an ad to show. */
    public void show() {
    }

    public void destroy() {
        mHandler.removeCallbacks(mNoFill);
        mListener = null;
    }
}

// Stand-in for the MoPub ad SDK's banner view: it never has an ad, so loadAd() reports NO_FILL to
// the listener later, through a main-thread Handler; destroy() drops a report not yet made.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener mListener;
    private final Runnable mNoFill = () -> {
        if (mListener != null) {
            mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        }
    };

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; MoPub needs the id to request a banner.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(mNoFill);
    }

    public void destroy() {
        mHandler.removeCallbacks(mNoFill);
        mListener = null;
    }
}

// Stand-in for the old AdMob SDK's banner view, which loads by itself from its layout: it never has
// an ad, so a listener set on it is told NO_FILL later, through a main-thread Handler.
package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(final AdListener listener) {
        // Each call posts its own NO_FILL, even with no load; AdMob's setAdListener only stores
        // the listener.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL));
    }
}

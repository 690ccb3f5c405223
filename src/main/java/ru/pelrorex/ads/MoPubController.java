/*
 * The seam through which MoPubTrigger asks for an ad to be shown.
 */
package ru.pelrorex.ads;

import android.app.Activity;

/**
 * Loads and shows full-screen interstitials over an activity.
 */
public interface MoPubController {

    void showInterstitial(Activity activity);
}

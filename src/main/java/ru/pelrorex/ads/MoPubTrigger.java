/*
 * Decides per content view whether to show an interstitial. ShowAdHolder says whether ads apply at
 * all, SessionManager counts views and decides when one is due, and MoPubController shows it.
 */
package ru.pelrorex.ads;

import android.app.Activity;

import javax.inject.Inject;

import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.manager.SessionManager;

/**
 * Called on every content view. Counts it in the session's ad counter and asks for an interstitial
 * once the session manager allows one; VIP users are neither counted nor shown ads.
 */
public class MoPubTrigger {

    private final MoPubController controller;
    private final SessionManager sessionManager;
    private final ShowAdHolder showAd;

    @Inject
    public MoPubTrigger(MoPubController controller, SessionManager sessionManager, ShowAdHolder showAd) {
        this.controller = controller;
        this.sessionManager = sessionManager;
        this.showAd = showAd;
    }

    public void up(Activity activity) {
        // This is checked first, so a disabled flag leaves the counter untouched.
        if (!showAd.get()) {
            return;
        }
        // The counter is raised before canShowAd is asked, so the current view already counts
        // toward the decision.
        sessionManager.updateAdCounter();
        if (sessionManager.canShowAd()) {
            controller.showInterstitial(activity);
        }
    }
}

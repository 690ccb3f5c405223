/*
 * Shows one MoPub fullscreen interstitial at a time, tied to the activity that asked for it. A
 * first showInterstitial call creates and loads the ad. Once it loads, the listener shows it if no
 * ad has been shown and the session manager allows it, then resets the session's ad counter. Later
 * calls either show a ready ad or drop one built for another activity. Load failure, dismissal and
 * destruction of the owning activity all go through destroyInterstitial, which clears the flags
 * and the reference so the next call starts a fresh load.
 */
package ru.pelrorex.ads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import javax.inject.Inject;

import ru.pelrorex.activity.lifecycle.SimpleActivityCallbacks;
import ru.pelrorex.common.Debug;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;

public class MoPubActivityCallbacks extends SimpleActivityCallbacks implements MoPubController {

    protected final SessionManager sessionManager;

    /**
     * The single live interstitial; null means nothing is loading or loaded, and showInterstitial
     * then builds a new one.
     */
    private MoPubInterstitial interstitial;
    /**
     * Created once and reused for every new interstitial; as an inner class it writes this
     * instance's flags.
     */
    private InterstitialAdListener listener;
    private final MoPubManager moPubManager;
    protected boolean isAwaitingInterstitial;
    /**
     * Set once an ad has been shown; it blocks further shows until destroyInterstitial clears it.
     */
    protected boolean isAdShown;

    @Inject
    public MoPubActivityCallbacks(SessionManager sessionManager, MoPubManager moPubManager) {
        this.sessionManager = sessionManager;
        this.moPubManager = moPubManager;
        // Applied to the MoPub SDK as a whole each time an instance is constructed.
        MoPub.setLocationAwareness(MoPub.LocationAwareness.DISABLED);
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (interstitial != null) {
            // After dropping, this call loads nothing; the next call sees null and creates an
            // interstitial for the current activity.
            if (interstitial.getActivity() != activity) {
                // the interstitial belongs to another activity, drop it
                destroyInterstitial();
            } else if (!isAdShown && !isAwaitingInterstitial && interstitial.isReady()) {
                // This path does not consult canShowAd; isAdShown is then set by
                // onInterstitialShown.
                interstitial.show();
            }
        } else {
            if (listener == null) {
                listener = new InterstitialAdListener();
            }

            // The interstitial keeps this activity, which getActivity later compares by identity.
            interstitial = new MoPubInterstitial(activity, moPubManager.getFullscreenId());
            interstitial.setTesting(false);
            interstitial.setInterstitialAdListener(listener);
            // Loading is asynchronous; the outcome arrives through the listener callbacks.
            interstitial.load();
        }
    }

    private class InterstitialAdListener extends DefaultInterstitialAdListener {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            isAwaitingInterstitial = false;

            // Automatic show on load happens only when the session permits an ad and none has been
            // shown yet.
            if (!isAdShown && sessionManager.canShowAd() && interstitial.isReady()) {
                interstitial.show();
                isAdShown = true;
                sessionManager.resetAdCounter();
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            isAdShown = true;
            sessionManager.resetAdCounter();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Debug.w("Failed to load interstitial: " + errorCode);
            // Clearing the interstitial lets the next showInterstitial call retry with a new load.
            destroyInterstitial();
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            destroyInterstitial();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (interstitial != null && interstitial.getActivity() == activity) {
            destroyInterstitial();
        }
    }

    /**
     * Dereferences interstitial, so callers need it non-null; the flags are reset first, then the
     * ad is destroyed and the reference cleared.
     */
    protected void destroyInterstitial() {
        isAdShown = false;
        isAwaitingInterstitial = false;
        interstitial.destroy();
        interstitial = null;
    }
}

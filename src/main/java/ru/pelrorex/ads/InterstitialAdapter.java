/*
 * Empty implementations of the four interstitial callbacks: load, failure, show and dismissal.
 * Register a subclass instance as the listener; any callback it does not override returns without
 * effect.
 */
package ru.pelrorex.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Interstitial listener whose callbacks do nothing, so subclasses override only the events they
 * need.
 */
public abstract class InterstitialAdapter implements MoPubInterstitial.InterstitialAdListener {

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}

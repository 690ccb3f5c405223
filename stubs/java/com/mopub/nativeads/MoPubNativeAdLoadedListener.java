// Stand-in for the MoPub ad SDK's native-ad listener: told when an ad row comes or goes (never,
// since the stand-in adapter has no ads).
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}

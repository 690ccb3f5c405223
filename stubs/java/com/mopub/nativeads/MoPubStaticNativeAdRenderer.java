// Stand-in for the MoPub ad SDK's native-ad renderer: keeps its view binder; with no ads it draws
// nothing.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}

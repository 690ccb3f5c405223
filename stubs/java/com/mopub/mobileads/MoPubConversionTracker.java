// Stand-in for the MoPub ad SDK's app-open tracker: reports nothing.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
    }
}

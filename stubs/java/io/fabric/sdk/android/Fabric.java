// Stand-in for the Fabric SDK that starts Crashlytics: remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static boolean sInitialized;

    public static void with(Context context, Crashlytics kit) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}

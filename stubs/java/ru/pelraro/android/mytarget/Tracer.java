// Stand-in for the myTarget ad SDK's log helper: writes to the Android log.
package ru.pelraro.android.mytarget;

import android.util.Log;

public final class Tracer {
    public static void i(String message) {
        Log.i("myTarget", message);
    }
}

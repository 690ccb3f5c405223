// Stand-in for net.beshkenadze.android.utils.Debug (served by no registry here): logcat output
// that is written only while DEBUG is on.
package net.beshkenadze.android.utils;

import android.util.Log;

public class Debug {
    private static final String TAG = "Debug";

    public static boolean DEBUG = false;

    public static void i(String message) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}

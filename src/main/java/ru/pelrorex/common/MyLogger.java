/*
 * Debug logging that also records the latest info message as a Crashlytics key. i() and e() both
 * set Debug.DEBUG to true before printing, so output never depends on its earlier value. Only i()
 * touches Crashlytics, and only once Fabric is initialized.
 */
package ru.pelrorex.common;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import net.beshkenadze.android.utils.Debug;

public class MyLogger {
    public static void i(String text) {
        if (Fabric.isInitialized()) {
            // The same key is set on every call, so only the most recent message is kept.
            Crashlytics.setString("MY_LOGGER_I", text);
        }
        Debug.DEBUG = true;
        Debug.i(text);
    }

    public static void e(String text) {
        Debug.DEBUG = true;
        Debug.e(text);
    }
}

/*
 * Static helpers over platform settings and build data: the device's settings id, and a list of
 * key and value pairs describing the app and the device.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtils {

    public static String getAndroidId(Context context) {
        // Read from the secure settings through this context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's version and the device, as lines for a support letter.
     */
    public static List<StringPair> buildAppInfo(Context context) {
        List<StringPair> info = new ArrayList<StringPair>();
        info.add(new StringPair("Package", context.getPackageName()));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Name and code together: a version name 2.1 with code 21 gives "2.1 (21)".
            info.add(new StringPair("App version", packageInfo.versionName + " (" + packageInfo.versionCode + ")"));
        } catch (PackageManager.NameNotFoundException e) {
            // The running app always finds its own package.
        }
        // Build fields need no lookup, so these two lines are added even when the version line is
        // not.
        info.add(new StringPair("Android version", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
        info.add(new StringPair("Device", Build.MANUFACTURER + " " + Build.MODEL));
        return info;
    }
}

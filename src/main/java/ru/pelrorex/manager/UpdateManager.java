/*
 * Compares the running package's versionCode with the last one stored in DefaultPreferences and
 * reports each new version to a Callback once. The stored value is updated as part of the check,
 * so a repeat check with the same install reports nothing.
 */
package ru.pelrorex.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

/**
 * Detects that the app was installed or updated since the last launch by comparing the installed
 * version code with the one stored in DefaultPreferences.
 */
public class UpdateManager {

    public interface Callback {
        void onUpdate(int oldVersion, int newVersion);
    }

    private final Context context;
    private final DefaultPreferences prefs;

    @Inject
    public UpdateManager(Context context, DefaultPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * When the version code differs from the stored one (-1 before the first check), stores the
     * new code and then tells the callback. An unreadable version changes nothing.
     */
    public void check(Callback callback) {
        int newVersion;
        try {
            // Reads the versionCode of the app's own package; flag 0 asks for no extra package
            // details.
            newVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        int oldVersion = prefs.getAppVersion();
        if (oldVersion != newVersion) {
            // The new code is stored before the callback runs, so the update is not reported again
            // even if the callback throws.
            prefs.setAppVersion(newVersion);
            // Example: stored 12 and installed 13 stores 13 and calls onUpdate(12, 13). A second
            // check then sees 13 and does nothing.
            callback.onUpdate(oldVersion, newVersion);
        }
    }
}

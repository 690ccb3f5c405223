/*
 * Keeps a stored VIP flag and the last seen app version name in preferences.
 * performVipAccountCheck sets the flag only for one fixed account name, and performVersionCheck
 * clears it whenever versionIsUpdated reports a new version. showAds returns the flag, which is
 * false when it was never stored. The flag therefore holds only until the installed version name
 * changes, and the first version check on a fresh install also clears it.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.beshkenadze.android.utils.MyPreference;

public class VipUtils {

    private static final String PREFS_KEY_VIP = "vip_account";
    private static final String PREFS_KEY_APP_VERSION = "app_version";

    private static final String VIP = "vip.user+noads@mail.example";


    public static void performVipAccountCheck(Context c, String accountName) {
        // The name must match the fixed address exactly, including case; any other name leaves the
        // flag as it was and never resets it to false.
        if (accountName != null && accountName.equals(VIP)) {
            MyPreference prefs = new MyPreference(c);
            prefs.edit().putBoolean(PREFS_KEY_VIP, true).commit();
        }
    }

    public static void performVersionCheck(Context c) {
        if (versionIsUpdated(c)) {
            new MyPreference(c).edit().putBoolean(PREFS_KEY_VIP, false).commit();
        }
    }

    public static boolean showAds(Context c) {
        return new MyPreference(c).getBoolean(PREFS_KEY_VIP, false);
    }


    /**
     * Returns true on a first run or on a changed version, and records the current name. Example:
     * with saved name X and installed name Y, the call stores Y and returns true, and the next
     * call returns false. An empty saved value counts as a first run. If the version name cannot
     * be read it stays empty, and when a saved value exists the result is false.
     */
    public static boolean versionIsUpdated(Context c) {
        boolean res = true;
        String newVersion = "";
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            newVersion = pi.versionName;
        } catch (Exception e) {}

        MyPreference prefs = new MyPreference(c);
        String savedVersion = prefs.getString(PREFS_KEY_APP_VERSION, "");
        if (savedVersion.equals("")) {
            prefs.edit().putString(PREFS_KEY_APP_VERSION, newVersion).commit();
        } else if (newVersion.equals("")) {
            res = false;
        } else if (savedVersion.equals(newVersion)) {
            res = false;
        } else {
            prefs.edit().putString(PREFS_KEY_APP_VERSION, newVersion).commit();
        }
        return res;
    }
}

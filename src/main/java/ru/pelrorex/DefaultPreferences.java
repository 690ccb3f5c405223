/*
 * Keeps the app version code and a VIP flag in the default shared preferences through
 * PreferenceAdapter. The VIP flag is read once in the constructor and cached, so isVip() reads
 * memory while setVip() updates both.
 */
package ru.pelrorex;

import android.content.Context;
import android.preference.PreferenceManager;

import javax.inject.Inject;

import ru.pelrorex.utils.PreferenceAdapter;

public class DefaultPreferences {
    private boolean isVip;
    private PreferenceAdapter prefs;

    @Inject
    public DefaultPreferences(Context context) {
        this.prefs = new PreferenceAdapter(PreferenceManager.getDefaultSharedPreferences(context));
        this.isVip = prefs.get("vip_account", false);
    }

    public int getAppVersion() {
        // Returns -1 when no version code has been stored yet.
        return prefs.get("app_version_code", -1);
    }

    public void setAppVersion(int code) {
        prefs.put("app_version_code", code);
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
        prefs.put("vip_account", isVip);
    }

    public boolean isVip() {
        return isVip;
    }
}

// Stand-in for net.beshkenadze.android.utils.MyPreference (served by no registry here): the app's
// default SharedPreferences, the same store that ru.pelrorex.DefaultPreferences uses.
package net.beshkenadze.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {
    private final SharedPreferences mPreferences;

    public MyPreference(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}

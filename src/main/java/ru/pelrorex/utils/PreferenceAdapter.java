/*
 * Wraps one SharedPreferences file. The type of the default picks the overload, so get(key, 0)
 * reads an int and get(key, 0L) reads a long. A key must be read with the type it was written
 * with.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences read and written through one overloaded get and put; each put is saved at
 * once.
 */
public class PreferenceAdapter {

    private final SharedPreferences mPrefs;

    public PreferenceAdapter(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static PreferenceAdapter newInstance(Context context, String name) {
        // Private mode: the file with this name is readable only by this app.
        return new PreferenceAdapter(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean get(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public String get(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background. Each put uses its own
        // editor, so several puts are separate writes.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}

/*
 * Reads and writes int and long values, and removes them, in one private SharedPreferences file
 * chosen by name at construction; every write is its own edit and is applied at once.
 */
package ru.dornevia.nice.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base for typed preference stores. Each name is a separate private SharedPreferences file;
 * subclasses wrap these calls in named getters and setters.
 */
public class Preferences {

    private final SharedPreferences mPrefs;

    protected Preferences(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The overload is picked by the type of the default: get(key, 0) reads an int, so a long
     * stored under that key needs get(key, 0L). Reading a key stored with the other type makes
     * SharedPreferences throw ClassCastException.
     */
    public int get(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public long get(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    /**
     * Writes go through apply(): the value is readable at once and saved to disk in the
     * background.
     */
    public void set(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}

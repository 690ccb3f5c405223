/*
 * Keeps action counters in a private preferences file. Each counter's key is the action string,
 * and the time of the last reset shares the same file under its own key.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counters of the user's actions (read news, written comments, ...), kept under their
 * PREFS_* keys until the user resets them.
 */
public class ActionsKeeper {

    private static final String PREFS_NAME = "actions_prefs";
    private static final String KEY_LAST_RESET_DATE = "PREFS_LAST_RESET_DATE";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void incrementActionByAmount(Context context, String action, int amount) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key reads as 0, so the first increment by 3 stores 3. apply updates the
        // in-memory value at once and writes to disk in the background.
        prefs.edit().putInt(action, prefs.getInt(action, 0) + amount).apply();
    }

    /**
     * An action never counted reads as "0".
     */
    public static String getActionValueString(Context context, String action) {
        return String.valueOf(getPrefs(context).getInt(action, 0));
    }

    /**
     * Clears every counter and records the time of the reset.
     */
    public static void resetAllActions(Context context) {
        // The editor applies clear before the puts of the same edit, so the new reset time
        // survives while every counter is removed.
        getPrefs(context).edit().clear().putLong(KEY_LAST_RESET_DATE, System.currentTimeMillis()).apply();
    }

    /**
     * Null until the first reset.
     */
    public static String getLastResetDate(Context context) {
        long time = getPrefs(context).getLong(KEY_LAST_RESET_DATE, 0);
        // A stored 0 means never reset; any other value is formatted with the pattern dd.MM.yyyy
        // HH:mm in the device's default locale.
        return time == 0 ? null : new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(time));
    }
}

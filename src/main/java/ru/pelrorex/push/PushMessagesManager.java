/*
 * Stores each history as a JSON array string under one key of a shared preferences file.
 * getMessages parses it, addMessage prepends and rewrites it, and removeMessages deletes the key.
 */
package ru.pelrorex.push;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The alerts already shown in one notification, kept so the next push of the same kind can list
 * them under the new one. Like the receiver's notification ids, each content type (news, blog,
 * material, photo) has one history and each match its own.
 */
public class PushMessagesManager {

    private static final String PREFS_NAME = "push_messages";

    private final SharedPreferences mPrefs;
    private final String mKey;

    public PushMessagesManager(Context context, String type, String id) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // For example, type "match" with id 42 gives the key match_42, while "news" with any id
        // gives the key news, so all news alerts share one list.
        mKey = "match".equals(type) ? type + "_" + id : type;
    }

    /**
     * Newest first; empty when nothing is stored.
     */
    public List<String> getMessages() {
        List<String> messages = new ArrayList<String>();
        try {
            // A missing key parses as an empty array.
            JSONArray array = new JSONArray(mPrefs.getString(mKey, "[]"));
            for (int i = 0; i < array.length(); i++) {
                messages.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Only addMessage writes the value, always as a JSON array.
        }
        return messages;
    }

    public void addMessage(String message) {
        List<String> messages = getMessages();
        // The list has no size limit; it grows until removeMessages clears the key.
        messages.add(0, message);
        // apply saves in the background, and a getMessages right after already sees the new list.
        mPrefs.edit().putString(mKey, new JSONArray(messages).toString()).apply();
    }

    public void removeMessages() {
        // Drops the whole history under this key, so the next addMessage starts a fresh list.
        mPrefs.edit().remove(mKey).apply();
    }
}

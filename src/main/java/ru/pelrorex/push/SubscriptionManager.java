/*
 * Holds a list of TagInfo parsed from the "tags" key and writes it back as Gson JSON after every
 * add or remove. Lookups compare ids as strings, because TagInfo ids are numbers and Tag ids are
 * strings. Every method works on the in-memory list; only save touches the file.
 */
package ru.pelrorex.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.activity.settings.TagInfo;
import ru.pelrorex.api.subscriptions.object.Tag;

/**
 * The push subscriptions of one kind ("SubscriptionsMatches" for matches, another name for
 * tags), kept as a JSON array of TagInfo in the preferences file of that name. The list is read
 * when the manager is made and again on updateSubscriptions, so another manager's changes show
 * only then.
 */
public class SubscriptionManager {

    /**
     * The one key used inside each subscriptions file.
     */
    private static final String KEY_TAGS = "tags";

    private final SharedPreferences mPrefs;
    private List<TagInfo> mSubscriptions;

    public SubscriptionManager(Context context, String subscriptionsType) {
        mPrefs = context.getSharedPreferences(subscriptionsType, Context.MODE_PRIVATE);
        updateSubscriptions();
    }

    public void updateSubscriptions() {
        // Replaces the list with the stored copy, picking up what other managers have saved; a
        // missing key gives an empty list.
        mSubscriptions = TagInfo.parceJSONArray(mPrefs.getString(KEY_TAGS, "[]"));
    }

    public List<TagInfo> getSubscriptions() {
        // The live list is returned; changes made to it directly are saved only when a later add
        // or remove calls save.
        return mSubscriptions;
    }

    /**
     * A tag already held is not added twice.
     */
    public void addSubscription(TagInfo tag) {
        // Duplicates are judged by id alone, so a second TagInfo with the same id but other fields
        // is ignored.
        if (!checkIfAlreadyAdded(tag)) {
            mSubscriptions.add(tag);
            save();
        }
    }

    public void removeSubscription(String id) {
        int index = indexOf(id);
        // An unknown id leaves the list and the file untouched.
        if (index != -1) {
            mSubscriptions.remove(index);
            save();
        }
    }

    public boolean isIdAlreadyAdded(int id) {
        // The int id is turned into a string to match indexOf; 7 becomes "7".
        return indexOf(String.valueOf(id)) != -1;
    }

    public boolean checkIfAlreadyAdded(TagInfo tag) {
        return isIdAlreadyAdded(tag.getId());
    }

    /**
     * The given tags that are not subscribed yet, in their order.
     */
    public List<Tag> getUnimportedTags(List<Tag> tags) {
        List<Tag> result = new ArrayList<Tag>();
        for (Tag tag : tags) {
            // A Tag with id "15" matches a stored TagInfo whose id is 15, so it is left out of the
            // result.
            if (indexOf(tag.getId()) == -1) {
                result.add(tag);
            }
        }
        return result;
    }

    public static String getStringTags(List<TagInfo> tags) {
        // A new Gson on each call. save stores this output, and updateSubscriptions parses it back
        // with TagInfo.parceJSONArray.
        return new Gson().toJson(tags);
    }

    private int indexOf(String id) {
        // A linear scan that returns the first match; ids are not indexed.
        for (int i = 0; i < mSubscriptions.size(); i++) {
            if (String.valueOf(mSubscriptions.get(i).getId()).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        // apply saves in the background; the in-memory list is already current for this manager.
        mPrefs.edit().putString(KEY_TAGS, getStringTags(mSubscriptions)).apply();
    }
}

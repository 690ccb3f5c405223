/*
 * Wraps one SharedPreferences file. Getters read a key with its default on every call, and toggles
 * write the negation of the current value with apply. The font getters map a stored int index to
 * an entry of the font_type_names array.
 */
package ru.pelrorex.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelrorex.khl.R;

/**
 * The appearance settings in the "appearance_prefs" file that CommonUtils reads when it lays out
 * an article: showing images, images on Wi-Fi only, and the font chosen for headers, articles and
 * comments.
 */
public class AppearancePreferences {

    private final Context mContext;
    private final SharedPreferences mPrefs;

    public AppearancePreferences(Context context) {
        mContext = context;
        mPrefs = getRawPreferences(context);
    }

    /**
     * Static, so code can reach the same file without building an instance.
     */
    public static SharedPreferences getRawPreferences(Context context) {
        return context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
    }

    public boolean getShowImages() {
        // Default true: images show until the setting is turned off.
        return mPrefs.getBoolean("show_images", true);
    }

    public void toggleShowImages() {
        // apply saves in the background, but the in-memory value changes at once, so an immediate
        // getShowImages already returns the new value.
        mPrefs.edit().putBoolean("show_images", !getShowImages()).apply();
    }

    public void toggleShowImagesWiFiOnly() {
        // Reads the current value with default false and stores its negation.
        mPrefs.edit().putBoolean("show_images_wifi", !mPrefs.getBoolean("show_images_wifi", false)).apply();
    }

    public String getHeadersName() {
        return getFontName("font_type_headers");
    }

    public String getArticlesName() {
        return getFontName("font_type_articles");
    }

    public String getCommentsName() {
        return getFontName("font_type_comments");
    }

    /**
     * The stored value is an index into the font lists, 0 when none was chosen.
     */
    private String getFontName(String key) {
        // The index is not range-checked: 0 picks the first name, a stored 2 picks the third, and
        // an index past the array's end throws.
        return mContext.getResources().getStringArray(R.array.font_type_names)[mPrefs.getInt(key, 0)];
    }
}

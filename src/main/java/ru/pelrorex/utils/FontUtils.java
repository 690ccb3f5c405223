/*
 * Thin wrappers over CommonUtils that read the user's font size and face, and derive a smaller
 * size and a normal or bold style from one setting.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The font the user chose in the appearance settings for a kind of text; the keys are the
 * font_type_* and font_size_* preference names.
 */
public class FontUtils {

    public static int getSizeBig(Context context, String sizeKey) {
        return CommonUtils.getFontSizeFromPrefs(context, sizeKey);
    }

    /**
     * The smaller size is 2 below the chosen one, as in the article template.
     */
    public static int getSizeSmall(int sizeBig) {
        // For example, a chosen size of 16 gives 14.
        return sizeBig - 2;
    }

    public static Typeface getTypefaceNormal(Context context, String typeKey) {
        return CommonUtils.getTypeFaceFromPrefs(context, typeKey, Typeface.NORMAL);
    }

    public static Typeface getTypefaceBold(Context context, String typeKey) {
        // Uses the same preference key as the normal face; only the style passed differs.
        return CommonUtils.getTypeFaceFromPrefs(context, typeKey, Typeface.BOLD);
    }
}

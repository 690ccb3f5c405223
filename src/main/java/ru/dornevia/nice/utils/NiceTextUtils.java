/*
 * Builds spannable text that shows a drawable resource as an inline image in front of the given
 * text.
 */
package ru.dornevia.nice.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class NiceTextUtils {

    private NiceTextUtils() {
    }

    /**
     * Returns the text with the drawable drawn before it and a space between them. Spans already
     * in the text are kept, so repeated calls put each new image in front of the earlier ones.
     */
    public static CharSequence addImageAtTheBeginning(Context context, int drawableResId, CharSequence text) {
        // The first space carries the image and the second one separates it from the text. For
        // "Goal" the result is two spaces followed by Goal, with the image spanning index 0 to 1.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.append(text);
        builder.setSpan(new ImageSpan(context, drawableResId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

/*
 * Builds a state list drawable from one drawable resource: a tinted copy for the interactive
 * states, and the plain drawable for all others.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ImageColoring {

    /**
     * The drawable as it is, and tinted with the colour while pressed, checked, selected or
     * activated.
     */
    public static StateListDrawable getStateListDrawable(Context context, int drawableResId, int colorResId) {
        Resources resources = context.getResources();
        // mutate() gives the tinted copy its own state, so other users of the drawable keep
        // their colours.
        Drawable colored = resources.getDrawable(drawableResId).mutate();
        // SRC_IN keeps the drawable's alpha and replaces its colours with the tint, so every
        // visible pixel takes that one colour.
        colored.setColorFilter(resources.getColor(colorResId), PorterDuff.Mode.SRC_IN);

        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the empty set must come last;
        // added first, it would match every state and hide the tint.
        states.addState(new int[]{android.R.attr.state_pressed}, colored);
        states.addState(new int[]{android.R.attr.state_checked}, colored);
        states.addState(new int[]{android.R.attr.state_selected}, colored);
        states.addState(new int[]{android.R.attr.state_activated}, colored);
        // Fetched again so that the plain state gets an untinted drawable rather than the mutated,
        // tinted one.
        states.addState(new int[]{}, resources.getDrawable(drawableResId));
        return states;
    }
}

/*
 * Caches fonts by name. The lock covers both lookup and loading, so two callers asking for the
 * same name load it only once.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from assets/fonts/NAME.ttf, each loaded once and then shared.
 */
public class Typefaces {

    private static final Map<String, Typeface> sCache = new HashMap<String, Typeface>();

    public static Typeface get(Context context, String name) {
        synchronized (sCache) {
            Typeface typeface = sCache.get(name);
            if (typeface == null) {
                // If the asset cannot be loaded, createFromAsset throws out of get, and nothing is
                // cached for that name.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
                sCache.put(name, typeface);
            }
            return typeface;
        }
    }
}

// Stand-in for the myTarget ad SDK's statistics sender: sends nothing, records each call in
// RECORDED (event name first, then what it was given) and logs it.
package ru.pelraro.android.mytarget.core.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.banners.c;

public final class b {
    public static final List<List<Object>> RECORDED = new ArrayList<>();

    /** Playback statistics reached at the given percentage. */
    public static void a(Set<f> stats, float playingPercent, Context context) {
        record("progress", stats, playingPercent);
    }

    public static void a(c banner, String eventName, Context context) {
        record(eventName, banner);
    }

    /** A show of the banner. */
    public static void c(c banner, Context context) {
        record("show", banner);
    }

    /** A click on the banner. */
    public void a(c banner, Context context) {
        record("click", banner);
    }

    private static void record(Object... event) {
        RECORDED.add(Arrays.asList(event));
        Tracer.i("statistics: " + Arrays.toString(event));
    }
}

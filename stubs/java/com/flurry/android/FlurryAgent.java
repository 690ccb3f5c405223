// Stand-in for the Flurry analytics SDK: sends nothing and records each session, page view and
// event it is given in RECORDED, in order.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static final List<String> RECORDED = new ArrayList<>();

    /**
     * Ignored here, as is setLogLevel below; Flurry turns its own logcat output on or off with it.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public static void onStartSession(Context context, String apiKey) {
        RECORDED.add("start session");
    }

    public static void onEndSession(Context context) {
        RECORDED.add("end session");
    }

    public static void onPageView() {
        RECORDED.add("page view");
    }

    public static void logEvent(String eventName) {
        RECORDED.add(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        RECORDED.add(eventName + " " + parameters);
    }
}

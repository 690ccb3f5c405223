/*
 * Fronts the app's analytics services. Construction builds GAWrapper and Gemius, sends one Gemius
 * hit at once and configures Flurry logging. Activities call onStart and onStop to open and close
 * Flurry sessions. trackEvent and trackPageView report to both Flurry and Google Analytics,
 * trackEventWithParams only to Flurry, and setCampaign only to Google Analytics.
 */
package ru.pelrorex.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyAnalytics {
    private final GAWrapper mGAWrapper;
    private final Gemius mGemius;

    public MyAnalytics(Context context) {
        mGAWrapper = new GAWrapper(context);
        mGemius = new Gemius(context);
        mGemius.send();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setLogLevel(Log.VERBOSE);
    }

    public void onStart(Activity activity) {
        mGAWrapper.activityStart(activity);
        FlurryAgent.onStartSession(activity, "YOUR_FLURRY_API_KEY");
    }

    public void onStop(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    public void trackEvent(String category, String action, String label, long value) {
        // Flurry receives the category as the event name, with action, label and value as
        // parameters; a value of 5 becomes "5".
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Action", action);
        parameters.put("Label", label);
        parameters.put("Value", Long.toString(value));

        FlurryAgent.logEvent(category, parameters);
        mGAWrapper.trackEvent(category, action, label, value);
    }

    public void setCampaign(Uri uri) {
        mGAWrapper.setCampaign(uri);
    }

    public void trackEventWithParams(String category, String action, String label, Map<String, String> parameters) {
        // Flurry's event name is the three parts joined by spaces: "Match", "open", "home" gives
        // "Match open home".
        FlurryAgent.logEvent(category + " " + action + " " + label, parameters);
    }

    public void trackPageView(String pageName) {
        mGAWrapper.trackPageView(pageName);
        FlurryAgent.onPageView();
        // The page is also logged as a Flurry event prefixed with a slash: "news" gives "/news".
        FlurryAgent.logEvent("/" + pageName);
    }
}

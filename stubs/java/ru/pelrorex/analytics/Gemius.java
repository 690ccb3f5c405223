// Stand-in for the app's sender of Gemius audience-measurement hits (the Gemius SDK is not served):
// sends nothing and counts the hits in sSentCount.
package ru.pelrorex.analytics;

import android.content.Context;

public class Gemius {
    public static int sSentCount;

    public Gemius(Context context) {
    }

    public void send() {
        sSentCount++;
    }
}

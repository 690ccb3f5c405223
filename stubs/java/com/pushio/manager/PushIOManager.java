// Stand-in for the PushIO push service's client: there is no push server, so registering or
// unregistering categories does nothing but report success to the listener later, through a
// main-thread Handler. The result-extras key and value are what the app's receiver reports with.
package com.pushio.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pushio.manager.tasks.PushIOListener;

import java.util.List;

public class PushIOManager {
    public static final String PUSH_STATUS = "PUSH_STATUS";
    public static final int PUSH_HANDLED_NOTIFICATION = 1;

    private final PushIOListener mListener;

    /** The app passes null as the third argument. */
    public PushIOManager(Context context, PushIOListener listener, String unused) {
        mListener = listener;
    }

    public void registerCategories(List<String> categories, boolean sync) {
        reportSuccess();
    }

    public void unregisterCategories(List<String> categories) {
        reportSuccess();
    }

    private void reportSuccess() {
        new Handler(Looper.getMainLooper()).post(mListener::onPushIOSuccess);
    }
}

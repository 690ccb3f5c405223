// Stand-in for the PushIO push service's activity opened by a tapped notification: it passes the
// push's extras on to the app's activity that handles ACTION_OPEN_PUSH, and closes.
package com.pushio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PushIOActivityLauncher extends Activity {
    public static final String ACTION_OPEN_PUSH = "com.pushio.manager.OPEN_PUSH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(ACTION_OPEN_PUSH).setPackage(getPackageName()).putExtras(getIntent()));
        finish();
    }
}

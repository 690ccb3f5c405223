// Stand-in for net.beshkenadze.android.utils.MyWindowActivity (served by no registry here): only
// its helper that opens an activity.
package net.beshkenadze.android.utils;

import android.app.Activity;
import android.content.Intent;

public class MyWindowActivity {

    public static void openWindow(Activity activity, Class<? extends Activity> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}

/*
 * Asks the PackageManager whether any activity or service can handle an Intent, and starts an
 * activity only after that check passes, returning false instead of starting when nothing matches.
 */
package ru.dornevia.nice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentUtils {


    public static final String MIME_TEXT_PLAIN = "text/plain";

    private IntentUtils(){}

    public static boolean isActivityValid(Context context, Intent intent){
        final PackageManager manager = context.getPackageManager();
        if(manager != null){
            final List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            return list != null && list.size() > 0;
        }
        // A missing PackageManager, or a null or empty match list above, means nothing resolves
        // the intent.
        return false;
    }

    public static boolean isServiceValid(Context context, Intent intent){
        final PackageManager manager = context.getPackageManager();
        if(manager != null){
            final List<ResolveInfo> list = manager.queryIntentServices(intent, 0);
            return list != null && list.size() > 0;
        }
        return false;
    }

    public static boolean goTo(Context context, Intent intent){
        if(!isActivityValid(context, intent)){
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean goToWithSimpleDataAndChooser(Context context, String data){
        // The data string is parsed as a URI for a VIEW intent; the check runs on this plain
        // intent rather than on the chooser wrapping it.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        if(!isActivityValid(context, intent)){
            return false;
        }
        // The chooser has no title and asks the user to pick among the matching apps each time.
        context.startActivity(Intent.createChooser(intent, null));
        return true;
    }
}

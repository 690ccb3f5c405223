package ru.pelrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import ru.pelrorex.khl.R;

public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Returns true only when at least one activity resolves the intent. It returns false when
     * there is no PackageManager.
     */
    public static boolean isActivityValid(Context context, Intent intent) {
        boolean res = false;
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Lookup an activity that can handle given {@param intent} and start
     * it if so, show a toast otherwise.
     *
     * @param context - current context
     * @param intent  - intent that handled by some activity
     */
    public static void goTo(Context context, Intent intent) {
        // Starting an intent no activity can handle would throw, so the user gets a toast here
        // instead.
        if (!isActivityValid(context, intent)) {
            ToastUtils.show(context, R.string.error_no_activity);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Navigate to any system app that registered for ACTION_VIEW intent and can parse {@param url}
     *
     * @param ctx - context
     * @param url - simple url
     */
    public static void goToUrl(Context ctx, final String url) {
        // An empty url does nothing; a url no app can open gives a toast, as goTo does.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            goTo(ctx, intent);
        }
    }

    /**
     * Navigate to some user's app that registered for
     * ACTION_VIEW intent and can parse {@param urlString}
     *
     * @param context   - context
     * @param urlString - simple url
     */
    public static void goToWithSimpleDataAndChooser(Context context, String urlString) {
        // The match is checked on the plain intent, and then it is wrapped in a chooser with no
        // title.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlString));
        if (!isActivityValid(context, i)) {
            ToastUtils.show(context, R.string.error_no_activity);
        } else {
            context.startActivity(Intent.createChooser(i, null));
        }
    }

}

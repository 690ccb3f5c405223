/*
 * Builds an intent that shows a package's store details page by appending the package name to a
 * market details URI. It is returned only when IntentUtils.isActivityValid accepts it.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayMarketUtils {

    /**
     * The store page of the package, or null when no store app can open it.
     */
    public static Intent getIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        return IntentUtils.isActivityValid(context, intent) ? intent : null;
    }
}

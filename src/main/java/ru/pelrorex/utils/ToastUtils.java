/*
 * Shows a short toast for a string resource by forwarding to OutputUtils.showToast.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int stringResId) {
        OutputUtils.showToast(stringResId, Toast.LENGTH_SHORT, context);
    }
}

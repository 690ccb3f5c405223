/*
 * Wraps View calls whose API changed at Jelly Bean, choosing the newer method on API 16 and up and
 * the deprecated one below, and shows or hides the soft keyboard through InputMethodManager.
 */
package ru.dornevia.nice.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    private ViewUtils(){

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener){
        final ViewTreeObserver vto = view.getViewTreeObserver();
        // Without an observer there is nothing to remove, so the call then does nothing.
        if(vto != null){
            if(BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)){
                vto.removeOnGlobalLayoutListener(listener);
            }else{
                vto.removeGlobalOnLayoutListener(listener);
            }
        }
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable background){
        if(BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)){
            view.setBackground(background);
        }else{
            view.setBackgroundDrawable(background);
        }
    }

    public static void hideSoftKeyboard(Context context, View view){
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so it only takes effect once the view is attached
        // to a window; flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

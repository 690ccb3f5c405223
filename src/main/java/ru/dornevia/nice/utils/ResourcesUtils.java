/*
 * Wraps resource lookups: theme attributes resolved through a Context, dp-to-pixel conversion, and
 * string and array getters that all go through get(), which reads the Resources from the
 * NiceManager singleton.
 */
package ru.dornevia.nice.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;

import ru.dornevia.nice.NiceManager;
import ru.dornevia.nice.log.Debug;

public class ResourcesUtils {

    private static final String RAW_PATTERN = "android.resource://%1$s/%2$d";

    private ResourcesUtils() {
    }

    public static int getPixelsFromAttr(Context context, int resId){
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                    .getDisplayMetrics());
        }
        // -1 signals that the attribute is not defined in the current theme.
        return -1;
    }

    public static int getResourceIdFromAttr(Context context, int attrId) {
        TypedArray typedArray = null;
        try {
            int[] attrs = new int[] {attrId};
            typedArray = context.obtainStyledAttributes(attrs);
            // Gives 0 when the attribute holds no resource id; the finally recycles the TypedArray
            // so it returns to the shared pool even if the lookup throws.
            return typedArray.getResourceId(0, 0);
        } finally {
            if(typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, stored as 5 instead of 4.
        return (int) (dp * density + 0.5f);
    }
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public static Drawable getSystemSelector(Context context) {
        TypedArray typedArray = null;
        try {
            int[] attrs = new int[] {android.R.attr.listSelector};
            // listViewStyle is the default style attribute, so listSelector is read as the theme's
            // list views see it; any failure is logged and null is returned after recycling.
            typedArray = context.obtainStyledAttributes(null, attrs,
                    android.R.attr.listViewStyle, 0);
            return typedArray.getDrawable(0);
        } catch(Throwable t) {
            Debug.e(t);
        } finally {
            if(typedArray != null) {
                typedArray.recycle();
            }
        }
        return null;
    }

    public static Uri getRaw(Context context, int resourceId) {
        // Builds an android.resource URI from the package name and the numeric id, the form that
        // lets a raw resource be opened by URI.
        return Uri.parse(String.format(RAW_PATTERN, context.getPackageName(), resourceId));
    }


    public static String getString(int id){
        return getResources().getString(id);
    }

    public static String getString(int id, Object ... args){
        return getResources().getString(id, args);
    }

    public static CharSequence getText(int id){
        return getText(id, null);
    }

    public static CharSequence getText(int id, CharSequence def){
        return getResources().getText(id, def);
    }

    private static Resources getResources(){
        return get();
    }

    public static CharSequence[] getTextArray(int id){
        return getResources().getTextArray(id);
    }

    public static String[] getStringArray(int id){
        return getResources().getStringArray(id);
    }

    public static Resources get(){
        return NiceManager.getInstance().getResources();
    }
}

/*
 * Static view helpers: the soft keyboard, placeholder rows and stub views for lists, backgrounds,
 * dp conversion, tab states, table legends, animation state and layout-listener removal. Where the
 * platform API changed, the helpers branch on BuildUtils.canIUseApiForVersion for JELLY_BEAN and
 * call the deprecated method below it. No helper keeps any state.
 */
package ru.pelrorex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.khl.R;

public class ViewUtils {

    public static void hideSoftKeyboard(View inputView, Context c) {
        // Needs the view to be attached to a window, because the keyboard is hidden by that
        // window's token.
        hideSoftKeyboard(c, inputView.getWindowToken());
    }

    public static void showSoftKeyboard(View inputView, Context c) {
        InputMethodManager inputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Context c, IBinder token) {
        // Hide soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Uses AbsListView.LayoutParams, so the stub fits as a row, header or footer of a list view.
     * Sizes are raw pixels.
     */
    public static LinearLayout createStubLLPx(Context c, int width, int height) {
        LinearLayout ll = new LinearLayout(c);
        ll.setLayoutParams(new AbsListView.LayoutParams(width, height));
        return ll;
    }

    public static LinearLayout createStubLLDp(Context c, int width, int height) {
        LinearLayout ll = new LinearLayout(c);
        // Converts both sizes from dp first. For example, 48 dp at density 2.0 gives 96 px.
        ll.setLayoutParams(new AbsListView.LayoutParams(dpToPx(c, width), dpToPx(c, height)));
        return ll;
    }

    public static View getNoContentStubView(String text, Context context) {
        //getting the info view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller has to add the view somewhere.
        View v = inflater.inflate(R.layout.common_co_content_stub, null);

        TextView tv = (TextView) v.findViewById(R.id.no_content_stub_text);
        tv.setText(text);

        return v;
    }

    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from JELLY_BEAN on. Older versions use the deprecated
        // setBackgroundDrawable, which has the same effect.
        if (BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static int dpToPx(Context c, int dp) {
        Resources r = c.getResources();
        // applyDimension multiplies by the screen density, and the int cast truncates. At density
        // 1.5, 10 dp gives 15 px, but 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * @param newCurrent - new active tab
     * @param others     - the rest of given in arguments tabs will be inactive
     */

    @Deprecated
    public static void disableFirstTabEnableOthers(Button newCurrent, Button... others) {
        // "Current tab"
        newCurrent.setSelected(true);
        // Disabling the current tab stops it from being tapped again while it is selected. With no
        // others passed, only this tab changes.
        newCurrent.setEnabled(false);

        // "All the other tabs"
        for (Button other : others) {
            other.setSelected(false);
            other.setEnabled(true);
        }
    }

    public static void addTableLegend(String legend, MergeAdapter adapter, Context context) {
        // Add legend
        TextView tvLegend = new TextView(context);
        // The legend is parsed as HTML, so it may carry markup. The padding below is in raw
        // pixels, not dp.
        tvLegend.setText(Html.fromHtml(legend));
        tvLegend.setTextColor(context.getResources().getColor(R.color.cDarkGrey));
        tvLegend.setPadding(10, 5, 10, 5);
        adapter.addView(tvLegend);
    }

    /**
     * Gets content view id with as much backward compatibility as possible
     * @return content view id
     */
    public static int getContentViewCompat() {
        return android.R.id.content;
    }

    public static boolean hasOnGoingAnimation(View view) {
        // False when no animation is set. Otherwise true only between start and end, so an
        // animation that is set but has not started counts as not ongoing.
        return view.getAnimation() != null
                && view.getAnimation().hasStarted()
                && !view.getAnimation().hasEnded();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver observer = v.getViewTreeObserver();
        // The observer is null-checked before use. removeGlobalOnLayoutListener is the
        // pre-JELLY_BEAN name of the same removal.
        if (observer != null) {
            if (BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                observer.removeOnGlobalLayoutListener(listener);
            } else {
                // use old API
                observer.removeGlobalOnLayoutListener(listener);
            }
        }
    }

}

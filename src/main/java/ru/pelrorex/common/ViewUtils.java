package ru.pelrorex.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;

public class ViewUtils {

    /**
     * Hides soft-keyboard on an input view.
     *
     * @param inputView View that is associated with a soft-keyboard.
     * @param activity activity that provides the input method service.
     */
    public static void hideSoftKeyboard(View inputView, Activity activity) {
        // The view must be attached to a window, or its token is null and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * Toggles soft-keyboard.
     *
     * @param activity activity that provides the input method service.
     */
    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is open hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Creates a LinearLayout as a stub view in pixels.
     */
    public static LinearLayout createStubLLPx(Context c, int widthPx, int heightPx) {
        LinearLayout ll = new LinearLayout(c);
        ll.setLayoutParams(new AbsListView.LayoutParams(widthPx, heightPx));
        return ll;
    }

    /**
     * Creates a LinearLayout as a stub view in dp.
     */
    public static LinearLayout createStubLLDp(Context c, int widthDp, int heightDp) {
        LinearLayout ll = new LinearLayout(c);
        // Each size is truncated after scaling; see dpToPx.
        int widthPx = dpToPx(c, widthDp);
        int heightPx = dpToPx(c, heightDp);
        ll.setLayoutParams(new AbsListView.LayoutParams(widthPx, heightPx));
        return ll;
    }

    /**
     * Returns common_co_content_stub view with a message.
     *
     * @param message message to display in view.
     * @param context activity context.
     * @return view with given message.
     */
    public static View getNoContentStubView(String message, Context context) {
        View stubView = LayoutInflater.from(context)
                .inflate(R.layout.common_co_content_stub, null, false);
        TextView tv = (TextView) stubView.findViewById(R.id.no_content_stub_text);
        tv.setText(message);
        return stubView;
    }

    /**
     * Synchronizes two views based on its visibility(shown or not) and a position of one of them.
     * When the followed view is shown and its top is not negative, the follower is placed at
     * that top. Otherwise the follower is shown at zero position(top).
     *
     * @param toFollow a view that follower should follow.
     * @param follower a view to be positioned.
     */
    public static void syncPositionsOfTwoViewsWithStickingToTop(View toFollow, View follower) {
        // Nothing happens when either view is null or the follower is not visible.
        if (toFollow != null && follower != null && follower.getVisibility() == View.VISIBLE) {
            int followedTop = toFollow.getTop();
            boolean isFollowedShown = toFollow.isShown();
            // New parameters replace the follower's old ones, so any other margins or gravity it
            // had are lost. The follower must be a child of a FrameLayout.
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative top means the followed view has scrolled above the edge, so the follower
            // sticks at zero.
            if (followedTop >= 0 && isFollowedShown) {
                layoutParams.setMargins(0, followedTop, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            follower.setLayoutParams(layoutParams);
        }
    }

    /**
     * Converts dp value to pixels.
     *
     * @param c  context.
     * @param dp value in dp to convert.
     * @return converted value in pixels.
     */
    public static int dpToPx(Context c, int dp) {
        Resources r = c.getResources();
        // The result is truncated: at density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which
        // becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    /**
     * Disables a button passed as first parameter and enables passed next.
     *
     * @param newCurrent button to set as current.
     * @param others custom number of other buttons.
     */
    public static void disableFirstTabEnableOthers(Button newCurrent, Button... others) {
        // The current tab is disabled, so it cannot be pressed again while it is selected.
        newCurrent.setSelected(true);
        newCurrent.setEnabled(false);
        // With no other buttons this loop does nothing.
        for (Button b : others) {
            b.setSelected(false);
            b.setEnabled(true);
        }
    }
}

// Stand-in for appcompat-v7's android.support.v7.app.ActionBar: the members the app uses, each
// passed on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

    private final android.app.ActionBar mBar;

    /**
     * Appcompat's ActionBar is abstract and backed by its own bar; this concrete stub only
     * forwards each call to the platform ActionBar it wraps.
     */
    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        mBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        mBar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        mBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        mBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mBar.setHomeButtonEnabled(enabled);
    }

    public void setCustomView(View view, LayoutParams params) {
        mBar.setCustomView(view, params);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    public void setNavigationMode(int mode) {
        mBar.setNavigationMode(mode);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
        mBar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                return listener.onNavigationItemSelected(itemPosition, itemId);
            }
        });
    }

    public void setSelectedNavigationItem(int position) {
        mBar.setSelectedNavigationItem(position);
    }

    public int getSelectedNavigationIndex() {
        return mBar.getSelectedNavigationIndex();
    }

    public Context getThemedContext() {
        return mBar.getThemedContext();
    }

    public void show() {
        mBar.show();
    }

    public void hide() {
        mBar.hide();
    }

    /**
     * Here LayoutParams extends the platform ActionBar.LayoutParams; appcompat's extends
     * ViewGroup.MarginLayoutParams.
     */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }
}

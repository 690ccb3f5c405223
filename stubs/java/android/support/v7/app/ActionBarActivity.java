// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (appcompat-v7 is served by
// no registry here): a support-v4 FragmentActivity whose support calls go to the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar mActionBar;

    /**
     * Wraps the platform action bar; null while the window has none.
     */
    public ActionBar getSupportActionBar() {
        // Appcompat supplies its own bar where the platform has none; this stub only wraps
        // getActionBar().
        if (mActionBar == null && getActionBar() != null) {
            mActionBar = new ActionBar(getActionBar());
        }
        return mActionBar;
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }
}

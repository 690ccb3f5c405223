// Stand-in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library
// .ActionBarPullToRefresh (served by no registry here): the setup chain from(...)...setup(layout).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    /**
     * The activity is ignored here; the library keeps it to show its refresh header over that
     * activity's action bar.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private View[] mPullableViews;
        private OnRefreshListener mListener;

        /**
         * Without this call every child of the layout is pullable.
         */
        public SetupWizard theseChildrenArePullable(View... views) {
            mPullableViews = views;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(mPullableViews, mListener);
        }
    }
}

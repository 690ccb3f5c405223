// Stand-in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library.listeners
// .OnRefreshListener (served by no registry here).
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    /**
     * Called when a pull starts a refresh.
     *
     * @param view the pulled view
     */
    void onRefreshStarted(View view);
}

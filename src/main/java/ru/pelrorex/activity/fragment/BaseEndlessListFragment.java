/*
 * A base for list screens that load items in pages while the user scrolls, with an optional
 * pull-to-refresh reload. A subclass calls init with its root view and then
 * registerAdapterObserver with its adapter. When EndlessScrollListener asks for more, the footer
 * spinner shows and onLoadMore gets the current item count. A pull calls onLoadMore(0). The
 * subclass must call onLoadComplete when any load ends, which hides progress and re-enables
 * pulling. Changes in the adapter's data show or hide the empty view.
 */
package ru.pelrorex.activity.fragment;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import ru.pelrorex.khl.R;
import ru.pelrorex.views.EndlessScrollListener;
import ru.pelrorex.views.ListViewEmptyView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class BaseEndlessListFragment extends BaseFragment implements OnRefreshListener {
    private ListAdapter mAdapter;
    private ListViewEmptyView mEmptyView;
    private ListView mListView;
    private View mLoadingView;
    private View mProgressView;
    private PullToRefreshLayout mPTRLayout;

    /**
     * Built with the fragment, before any views exist; showProgress tolerates a missing footer
     * view.
     */
    private final EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.OnLoadMoreListener() {
        @Override
        public void loadMore(final int totalItemCount) {
            showProgress();
            onLoadMore(totalItemCount);
        }
    });

    private boolean isRefreshableByPull = true;
    /**
     * Cleared by a pull so showProgress skips the action-bar progress for that load;
     * onLoadComplete sets it back to true.
     */
    private boolean shouldDisplayActionBarProgress = true;
    private boolean shouldReloadContent = false;

    /**
     * A null view skips all setup and leaves every view field null, which each helper checks for.
     * The footer needs mListView, and initPTR reads isRefreshableByPull, which is assigned just
     * before.
     */
    protected void init(View v, boolean isRefreshableByPull) {
        if (v != null) {
            mListView = (ListView) v.findViewById(R.id.list_view);
            mEmptyView = (ListViewEmptyView) v.findViewById(R.id.list_view_empty_view);
            mPTRLayout = (PullToRefreshLayout) v.findViewById(R.id.ptr_layout);
            mProgressView = v.findViewById(R.id.llProgress);
            this.isRefreshableByPull = isRefreshableByPull;
            initListView();
            initLoadingView();
            initPTR();
            initProgress();
        }
    }

    private void initListView() {
        if (mListView != null) {
            mListView.setOnScrollListener(mEndlessScrollListener);
            mListView.setFooterDividersEnabled(false);
        }
    }

    private void initPTR() {
        if (getActivity() != null && isRefreshableByPull && mPTRLayout != null) {
            ActionBarPullToRefresh.from(getActivity()).listener(this).setup(mPTRLayout);
        }
    }

    private void initProgress() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    private void initLoadingView() {
        if (mListView != null && getActivity() != null) {
            mLoadingView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_view_loading_layout, mListView, false);
            mLoadingView.setVisibility(View.GONE);
            // Added as a footer that cannot be selected, and kept hidden until showProgress.
            mListView.addFooterView(mLoadingView, null, false);
        }
    }

    private void enablePTR() {
        if (isRefreshableByPull && mPTRLayout != null) {
            mPTRLayout.setEnabled(true);
        }
    }

    private void disablePTR() {
        if (mPTRLayout != null) {
            mPTRLayout.setEnabled(false);
        }
    }

    private void stopPTRProgress() {
        if (isRefreshableByPull && mPTRLayout != null) {
            mPTRLayout.setRefreshComplete();
        }
    }

    protected void setEmptyViewDrawable(int drawableResId) {
        if (mEmptyView != null) {
            mEmptyView.setImage(drawableResId);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        shouldDisplayActionBarProgress = false;
        // A skip of 0 asks the subclass to load from the first item, while scroll loads pass the
        // current item count.
        onLoadMore(0);
    }

    /**
     * Pulling stays disabled while a load runs, so no pull can start a second load before
     * onLoadComplete.
     */
    protected void showProgress() {
        setLoadingViewVisibility(View.VISIBLE);
        disablePTR();
        if (shouldDisplayActionBarProgress) {
            super.showActionBarProgress();
        }
    }

    protected void onLoadComplete() {
        setLoadingViewVisibility(View.GONE);
        stopPTRProgress();
        enablePTR();
        super.hideActionBarProgress();
        shouldDisplayActionBarProgress = true;

        // The full-screen progress shown by initProgress is hidden after the first completed load
        // and stays hidden.
        if (mProgressView != null && mProgressView.getVisibility() != View.GONE) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    protected abstract void onLoadMore(int skip);

    protected void registerAdapterObserver(ListAdapter adapter) {
        mAdapter = adapter;
        // The observer fires only on later data changes, so the empty view keeps its current
        // visibility until the adapter first notifies.
        mAdapter.registerDataSetObserver(mAdapterDataObserver);
    }

    private void setLoadingViewVisibility(int visibility) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibility);
        }
    }

    private void setEmptyViewVisibility(int visibility) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(visibility);
        }
    }

    private final DataSetObserver mAdapterDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A null or empty adapter shows the empty view; any item hides it.
            if (mAdapter == null || mAdapter.isEmpty()) {
                setEmptyViewVisibility(View.VISIBLE);
            } else {
                setEmptyViewVisibility(View.GONE);
            }
        }
    };

}

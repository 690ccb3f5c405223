// Stand-in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library
// .PullToRefreshLayout (served by no registry here).
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * A downward drag over a pullable view that is scrolled to its top starts a refresh: a progress
 * bar shows along the top and the listener gets onRefreshStarted with the pulled view, until
 * setRefreshComplete. A disabled layout, or one already refreshing, starts none.
 */
public class PullToRefreshLayout extends FrameLayout {
    private View[] mPullableViews;
    private OnRefreshListener mListener;
    private ProgressBar mProgress;
    private View mPulledView;
    private float mDownY;
    private boolean mRefreshing;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup(View[] pullableViews, OnRefreshListener listener) {
        if (pullableViews == null) {
            pullableViews = new View[getChildCount()];
            for (int i = 0; i < pullableViews.length; i++) {
                pullableViews[i] = getChildAt(i);
            }
        }
        mPullableViews = pullableViews;
        mListener = listener;
        if (mProgress == null) {
            // This progress bar is a child laid over the top of this layout, unlike
            // ActionBar-PullToRefresh, which shows its header, with its own progress bar, over the
            // activity's action bar.
            mProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(View.GONE);
            addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setRefreshComplete() {
        mRefreshing = false;
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulledView = findPullableAtTop();
        }
        return mPulledView != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && pullDistance(event) > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulledView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && pullDistance(event) > getHeight() / 4) {
            mRefreshing = true;
            mProgress.setVisibility(View.VISIBLE);
            mListener.onRefreshStarted(mPulledView);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mPulledView = null;
        }
        return true;
    }

    private View findPullableAtTop() {
        if (isEnabled() && !mRefreshing && mListener != null && mPullableViews != null) {
            for (View view : mPullableViews) {
                if (view.isShown() && !view.canScrollVertically(-1)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** How far the finger has moved down since it went down, less the touch slop. */
    private float pullDistance(MotionEvent event) {
        return event.getY() - mDownY - ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}

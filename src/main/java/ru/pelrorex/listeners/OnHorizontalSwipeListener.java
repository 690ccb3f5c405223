/*
 * Touch listener that keeps the view's third-level ancestor from intercepting touches and reports
 * mostly horizontal flings to onSwipe. A gesture counts as horizontal when its vertical travel is
 * under 1.5 times its horizontal travel.
 */
package ru.pelrorex.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnHorizontalSwipeListener implements View.OnTouchListener {
	private final GestureDetector mDetector;
	private Context mContext;
	private View mView;

	public OnHorizontalSwipeListener(Context context) {
		mContext = context;
		mDetector = new GestureDetector(mContext, new GestureListener());
	}

	/**
	 * Stores the view so the gesture callbacks, which receive no view, can repeat the request on
	 * later events.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		mView = v;
		v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return mDetector.onTouchEvent(event);
	}

	public abstract void onSwipe(MotionEvent e1, MotionEvent e2);

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mView.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			// True means the scroll is consumed: dx 10 and dy 40 gives 40 < 15 false, so it
			// returns true, while dx 100 and dy 40 returns false.
			return e1 == null || e2 == null
					|| !(Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX()) * 1.5);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mView.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			// A mostly horizontal fling, by the same test as onScroll, is reported as a swipe.
			if (e1 != null && e2 != null && Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX()) * 1.5) {
				onSwipe(e1, e2);
			}
			return false;
		}
	}
}

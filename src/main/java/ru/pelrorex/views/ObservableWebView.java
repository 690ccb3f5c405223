/*
 * Passes every scroll change of a web view on to a single listener, with the new position first
 * and the old one after, as the view reports them.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling to one listener.
 */
public class ObservableWebView extends WebView {

	public interface OnScrollListener {
		/**
		 * The new and the old scroll position, in pixels.
		 */
		void onScroll(int x, int y, int oldX, int oldY);
	}

	private OnScrollListener mOnScrollListener;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener; null stops the reports.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The web view's own handling runs before the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}

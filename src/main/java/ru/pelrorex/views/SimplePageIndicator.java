/*
 * Draws page dots sized from resources. createCircles sets how many dots there are and which is
 * filled, onMeasure sizes the view to fit the row plus padding, and onDraw places the dots.
 * Colour, radius and gap are read once, when the view is made.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.pelrorex.khl.R;

/**
 * A row of dots, one per page, with the current page's dot filled and the others outlined.
 */
public class SimplePageIndicator extends View {

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private float mGap;
	private int mCount;
	private int mSelected;

	public SimplePageIndicator(Context context) {
		super(context);
		init();
	}

	public SimplePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		int color = getResources().getColor(R.color.simple_page_indicator);
		mRadius = getResources().getDimension(R.dimen.simple_page_indicator_radius);
		mGap = getResources().getDimension(R.dimen.simple_page_indicator_gap);
		mFillPaint.setColor(color);
		mStrokePaint.setColor(color);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(mRadius / 3);
	}

	/**
	 * @param count    the number of dots
	 * @param selected the index of the filled one
	 */
	public void createCircles(int count, int selected) {
		mCount = count;
		mSelected = selected;
		// The width depends on the count, so a new layout pass is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the dots plus the gaps between them: 3 dots of radius 4 with gap 6 give 24
		// + 12 = 36, plus padding. 0 dots give only the padding.
		int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * The dots are centred in the view.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float rowWidth = mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap;
		float x = (getWidth() - rowWidth) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			// A selected index outside 0 to count-1 leaves every dot outlined.
			if (i == mSelected) {
				canvas.drawCircle(x, y, mRadius, mFillPaint);
			} else {
				// Shrinking the radius by half the stroke width keeps the outline's outer edge on
				// the same circle as the filled dot.
				canvas.drawCircle(x, y, mRadius - mStrokePaint.getStrokeWidth() / 2, mStrokePaint);
			}
			x += 2 * mRadius + mGap;
		}
	}
}

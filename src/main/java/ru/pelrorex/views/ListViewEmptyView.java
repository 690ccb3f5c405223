/*
 * A placeholder for empty lists that inflates its picture and title once and lets callers swap the
 * picture resource and the title text.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;

/**
 * What an empty list shows instead of rows: a picture above a title. The title says there is no
 * data until setTitle changes it.
 */
public class ListViewEmptyView extends LinearLayout {

	private ImageView mImageView;
	private TextView mTitleView;

	public ListViewEmptyView(Context context) {
		super(context);
		init(context);
	}

	public ListViewEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Centers the picture and title inside whatever space the list gives the empty view.
		setGravity(Gravity.CENTER);
		inflate(context, R.layout.list_view_empty_view_content, this);
		mImageView = (ImageView) findViewById(R.id.list_view_empty_image);
		mTitleView = (TextView) findViewById(R.id.list_view_empty_title);
	}

	/**
	 * 0 hides the picture.
	 */
	public void setImage(int drawableResId) {
		if (drawableResId == 0) {
			mImageView.setVisibility(View.GONE);
		} else {
			mImageView.setImageResource(drawableResId);
			// Shown again here, since an earlier 0 may have hidden it.
			mImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public void setTitle(int stringResId) {
		mTitleView.setText(stringResId);
	}
}

/*
 * Binds one comment's fields into a fixed layout. init inflates the layout into this vertical
 * LinearLayout and keeps references to its child views, and each setter writes one part.
 * setHasParent shows or hides the parent block separately from filling its name and text.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;
import ru.pelrorex.utils.TimeUtils;

/**
 * One comment: author, date, text, a quote of the comment it answers, a rating and a reply
 * button. The quote and the rating stay hidden until set.
 */
public class BaseCommentItemView extends LinearLayout {

	private TextView mUserName;
	private TextView mDate;
	private TextView mContent;
	private View mParentBlock;
	private TextView mParentUserName;
	private TextView mParentComment;
	private TextView mRating;
	private View mReplyButton;

	public BaseCommentItemView(Context context) {
		super(context);
		init(context);
	}

	public BaseCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Attaching to this makes the layout's views children of this view, so the findViewById
		// calls below find them.
		inflate(context, R.layout.comment_item_view, this);
		mUserName = (TextView) findViewById(R.id.comment_item_user_name);
		mDate = (TextView) findViewById(R.id.comment_item_date);
		mContent = (TextView) findViewById(R.id.comment_item_content);
		mParentBlock = findViewById(R.id.comment_item_parent_block);
		mParentUserName = (TextView) findViewById(R.id.comment_item_parent_user_name);
		mParentComment = (TextView) findViewById(R.id.comment_item_parent_content);
		mRating = (TextView) findViewById(R.id.comment_item_rating);
		mReplyButton = findViewById(R.id.comment_item_reply);
	}

	public void setUsername(String userName) {
		mUserName.setText(userName);
	}

	/**
	 * The time is in milliseconds.
	 */
	public void setDate(long time) {
		mDate.setText(TimeUtils.getTimeFormattedFeed(time));
	}

	/**
	 * The text may hold HTML markup, which is rendered.
	 */
	public void setContent(String content) {
		// Null is shown as empty text.
		mContent.setText(Html.fromHtml(content == null ? "" : content));
	}

	public void setHasParent(boolean hasParent) {
		// GONE rather than INVISIBLE, so a comment without a parent takes no space for the quote.
		mParentBlock.setVisibility(hasParent ? View.VISIBLE : View.GONE);
	}

	public void setParentUserName(String userName) {
		mParentUserName.setText(userName);
	}

	public void setParentComment(String comment) {
		mParentComment.setText(Html.fromHtml(comment == null ? "" : comment));
	}

	/**
	 * A positive rating gets a plus sign, for example "+3".
	 */
	public void setRating(int rating) {
		// Setting any rating makes it visible; nothing in this class hides it again.
		mRating.setVisibility(View.VISIBLE);
		// Zero and negatives get no added sign: 0 gives "0" and -2 gives "-2".
		mRating.setText(rating > 0 ? "+" + rating : String.valueOf(rating));
	}

	public void hideReplyButton() {
		// Nothing in this class shows the button again once it is hidden.
		mReplyButton.setVisibility(View.GONE);
	}

	public void setOnReplyClickListener(View.OnClickListener listener) {
		mReplyButton.setOnClickListener(listener);
	}
}

/*
 * Holds all comment state for one document and switches between two layouts by rebuilding its
 * children. initialize supplies the fragment, activity and document, and must come before
 * createCollapsed or createExpanded, which read mData. When expanded, getComments runs the
 * delegate's request on a new thread and posts the result back. There onFinishLoadComments
 * replaces or extends the adapter, with mCommentsParams carrying the page offset between these
 * steps. Sending follows the same thread-and-post path and then reloads the first page, and mSid
 * is filled by isUserAuthorized, which every path to the send dialog calls first.
 */
package ru.pelrorex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.adapter.CommentsAdapter;
import ru.pelrorex.api.BaseData;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.common.OutputUtils;
import ru.pelrorex.khl.R;

/**
 * Comments of a document, in one of two forms.
 * <p>
 * Collapsed, it is a bar with the comment count, which expands through the collapsed delegate, and
 * a button to write a comment, which does the same once the user is signed in.
 * <p>
 * Expanded, it lists the comments page by page through the expanded delegate: a pull reloads the
 * first page, the "more" row adds the next one, and comments and replies are written there.
 * <p>
 * Writing needs a signed-in user. Without one, the sign-in screen is started from the fragment for
 * request code 4, and the host calls onNewCommentClick again when it returns RESULT_OK.
 */
public class CommentsPanel extends LinearLayout {

	public interface OnCollapsedPanelActionsDelegate {
		void onExpand();
	}

	/**
	 * Does the network work of the expanded panel. Both methods are called off the main thread.
	 */
	public interface OnExpandedPanelActionsDelegate {
		/**
		 * @param url the comments url given to createExpanded
		 */
		CommentsDataList requestComments(String url, CommentsParams params);

		/**
		 * The params carry the session, the answered comment and the text; the delegate adds the
		 * document.
		 */
		SendCommentData sendComment(SendCommentParams params);
	}

	public interface OnPanelAction {
		void onReplyClick(CommentData data);
	}

	public static final int REQUEST_CODE_AUTHORIZATION = 4;

	/**
	 * Null once the panel is detached from its window, so late results are dropped.
	 */
	protected Activity mActivity;
	protected BaseData mData;
	/**
	 * The session id, read again from preferences by each isUserAuthorized call; sendComment uses
	 * the value from the last check.
	 */
	protected String mSid;
	protected CommentsAdapter mCommentsAdapter;
	/**
	 * The page request: document id, offset and count. The refresh, the more row and sendComment's
	 * reload share it, and each sets the offset before calling getComments.
	 */
	protected CommentsParams mCommentsParams;
	protected CommentsDataList mCommentsDataList;
	/**
	 * True from getComments until onFinishLoadComments; only the more row checks it.
	 */
	protected boolean mIsLoadingComments;
	protected PullToRefreshListView lvExpandedPanelComments;
	/**
	 * The more row inside the list footer; getComments shows it after a full page.
	 */
	protected View llMoreComments;
	protected OnExpandedPanelActionsDelegate mExpandedDelegate;

	/**
	 * Replies need the same sign-in as new comments; the reply's parent is the tapped comment's id
	 * as text.
	 */
	protected final OnPanelAction mOnPanelAction = new OnPanelAction() {
		@Override
		public void onReplyClick(CommentData data) {
			if (isUserAuthorized()) {
				prepareAndShowNewCommentDialog(String.valueOf(data.getId()));
			} else {
				requestAuthorization();
			}
		}
	};

	private Fragment mFragment;
	private OnCollapsedPanelActionsDelegate mCollapsedDelegate;
	private String mCommentsUrl;
	/**
	 * Tells onNewCommentClick and goBack which layout is built; createCollapsed and createExpanded
	 * set it.
	 */
	private boolean isExpanded;
	/**
	 * The first visible row and its pixel offset, saved by saveListViewPosition before new rows
	 * arrive.
	 */
	private int mSavedPosition;
	private int mSavedTop;

	public CommentsPanel(Context context) {
		super(context);
	}

	public CommentsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentsPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run first, while the fragment is attached. pageName and rateType are not used by the
	 * panel itself.
	 */
	public void initialize(Fragment fragment, String pageName, String rateType, BaseData data) {
		mFragment = fragment;
		// The adapter, the dialogs and the toasts all use this activity rather than the view's
		// context.
		mActivity = fragment.getActivity();
		mData = data;
	}

	public void setCollapsedDelegate(OnCollapsedPanelActionsDelegate delegate) {
		mCollapsedDelegate = delegate;
	}

	public void createCollapsed() {
		isExpanded = false;
		// Dropping the current children lets the same panel switch form any number of times.
		removeAllViews();
		inflate(getContext(), R.layout.comments_panel_collapsed, this);

		TextView title = (TextView) findViewById(R.id.comments_panel_title);
		// The count comes from mData, so it shows the value loaded with the document, not the
		// list's size.
		title.setText(getResources().getString(R.string.comments_panel_title, mData.getCommentCount()));
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCollapsedDelegate must be set before the title is tapped.
				mCollapsedDelegate.onExpand();
			}
		});
		findViewById(R.id.comments_panel_new_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewCommentClick();
			}
		});
	}

	/**
	 * Shows the comment list and loads its first page.
	 *
	 * @param commentsUrl handed to the delegate with every request; may be null when the delegate
	 *                    knows where the comments are
	 */
	public void createExpanded(String commentsUrl, OnExpandedPanelActionsDelegate delegate) {
		isExpanded = true;
		mCommentsUrl = commentsUrl;
		mExpandedDelegate = delegate;
		// The collapsed views go first, so only one form's children exist at a time.
		removeAllViews();
		inflate(getContext(), R.layout.comments_panel_expanded, this);

		lvExpandedPanelComments = (PullToRefreshListView) findViewById(R.id.comments_panel_list);
		lvExpandedPanelComments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always reloads from offset 0, so onFinishLoadComments replaces the list
				// instead of adding to it.
				mCommentsParams.setFrom(0);
				getComments();
			}
		});
		// The footer's root stays in the list; only the row inside it is shown or hidden.
		View footer = inflate(getContext(), R.layout.comments_panel_more_footer, null);
		llMoreComments = footer.findViewById(R.id.comments_panel_more);
		llMoreComments.setVisibility(View.GONE);
		llMoreComments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mIsLoadingComments) {
					// The next offset is the number of comments the adapter already holds: with 20
					// loaded, the request starts at 20.
					mCommentsParams.setFrom(mCommentsAdapter.getCount());
					getComments();
				}
			}
		});
		// Added before initAndSetAdapter sets the adapter, since list views before KitKat accept
		// footers only then. The false keeps the footer row from being selected.
		lvExpandedPanelComments.getRefreshableView().addFooterView(footer, null, false);
		findViewById(R.id.comments_panel_expanded_new_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewCommentClick();
			}
		});

		// Order matters: the adapter needs the list found above, and getComments needs the params
		// set here.
		initAndSetAdapter();
		setInitialParams();
		mCommentsParams.setFrom(0);
		getComments();
	}

	/**
	 * An expanded panel collapses and takes the back press; a collapsed one leaves it to the host.
	 */
	public boolean goBack() {
		if (isExpanded) {
			// Rebuilding the collapsed layout leaves the adapter and params in their fields; a
			// later createExpanded makes new ones.
			createCollapsed();
			return true;
		}
		return false;
	}

	/**
	 * Asks a signed-out user to sign in. A signed-in one writes a comment when the panel is
	 * expanded, and is taken to the comments through the collapsed delegate otherwise.
	 */
	public void onNewCommentClick() {
		if (!isUserAuthorized()) {
			requestAuthorization();
		} else if (isExpanded) {
			// A null parent makes the dialog write a new top-level comment.
			prepareAndShowNewCommentDialog(null);
		} else {
			mCollapsedDelegate.onExpand();
		}
	}

	protected void initAndSetAdapter() {
		// Starts empty on every expansion; the first page fills it through setItems.
		mCommentsAdapter = new CommentsAdapter(new ArrayList<CommentData>(), mActivity, mOnPanelAction, true);
		lvExpandedPanelComments.getRefreshableView().setAdapter(mCommentsAdapter);
	}

	/**
	 * The comments of mData, a page of the default size.
	 */
	protected void setInitialParams() {
		mCommentsParams = new CommentsParams();
		// Only the document id is set here; each caller sets the offset before getComments.
		mCommentsParams.setId(String.valueOf(mData.getId()));
	}

	/**
	 * Loads the page that mCommentsParams names. Call it on the main thread: the result is handled
	 * there. The delegate must not return null. A full page shows the "more" row.
	 */
	protected void getComments() {
		mIsLoadingComments = true;
		// Created on the calling thread, so the posted result runs on that thread's looper.
		final Handler updateHandler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The delegate reads mCommentsParams on the worker thread, so the offset must be
				// set before this thread starts.
				final CommentsDataList dataList = mExpandedDelegate.requestComments(mCommentsUrl, mCommentsParams);
				updateHandler.post(new Runnable() {
					@Override
					public void run() {
						// A panel detached while loading drops the result without touching any
						// view.
						if (mActivity == null) {
							return;
						}
						mCommentsDataList = dataList;
						// Saved before the adapter changes, because adding rows moves the first
						// visible row.
						saveListViewPosition();
						ArrayList<CommentData> comments = mCommentsDataList.getCommentsArrayList();
						// A page shorter than the requested count is taken as the last. With a
						// count of 20, a page of 20 shows the more row and a page of 7 hides it.
						llMoreComments.setVisibility(comments.size() < mCommentsParams.getIntCount() ? View.GONE : View.VISIBLE);
						onFinishLoadComments(comments);
					}
				});
			}
		}).start();
	}

	protected void prepareAndShowNewCommentDialog(String parentCommentId) {
		// Built anew each time, so the text field starts empty.
		newCommentDialog(parentCommentId).show();
	}

	/**
	 * A dialog with a text field; sending posts the text through the expanded delegate.
	 *
	 * @param parentCommentId the id of the answered comment, or null for a new thread
	 */
	protected Dialog newCommentDialog(final String parentCommentId) {
		final EditText input = new EditText(mActivity);
		return new AlertDialog.Builder(mActivity)
				.setTitle(parentCommentId == null ? R.string.comments_panel_new_comment : R.string.comments_panel_reply)
				.setView(input)
				.setPositiveButton(R.string.comments_panel_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is sent as typed; either button closes the dialog.
						sendComment(parentCommentId, input.getText().toString());
					}
				})
				.setNegativeButton(R.string.comments_panel_cancel, null)
				.create();
	}

	/**
	 * Keeps the first visible row and its offset, for onFinishLoadComments to return to.
	 */
	protected void saveListViewPosition() {
		ListView listView = lvExpandedPanelComments.getRefreshableView();
		// Null when the list has no rows, in which case the saved offset is 0.
		View first = listView.getChildAt(0);
		mSavedPosition = listView.getFirstVisiblePosition();
		mSavedTop = first == null ? 0 : first.getTop();
	}

	/**
	 * The first page replaces the comments, a later one is added below them with the list kept
	 * where it was.
	 */
	protected void onFinishLoadComments(ArrayList<CommentData> comments) {
		// The offset is compared as text; a first-page load is one whose offset reads "0".
		if ("0".equals(mCommentsParams.getFrom())) {
			mCommentsAdapter.setItems(comments);
		} else {
			mCommentsAdapter.addItems(comments);
			// Restores the row saved before the add, so the user stays in place while the new page
			// appears below.
			lvExpandedPanelComments.getRefreshableView().setSelectionFromTop(mSavedPosition, mSavedTop);
		}
		mIsLoadingComments = false;
		// Ends the pull animation after every load, whether or not a pull started it.
		lvExpandedPanelComments.onRefreshComplete();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Posted results check this and stop, so nothing touches the views or starts a reload
		// after detach.
		mActivity = null;
	}

	/**
	 * On success the first page is reloaded, so the new comment shows; otherwise the server's
	 * reason, or a general error, is shown.
	 */
	private void sendComment(String parentCommentId, String message) {
		final SendCommentParams params = new SendCommentParams();
		// mSid holds the value read by the isUserAuthorized call that opened the dialog.
		params.setSidParam(mSid);
		params.setParentCommentId(parentCommentId);
		params.setMessage(message);
		final Handler updateHandler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SendCommentData result = mExpandedDelegate.sendComment(params);
				updateHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mActivity == null) {
							return;
						}
						// A null result counts as a failure.
						if (result != null && result.isSuccess()) {
							OutputUtils.showToast(mActivity.getString(R.string.comments_panel_sent), Toast.LENGTH_SHORT, mActivity);
							// Reloading from offset 0 replaces the whole list, which includes the
							// new comment if the server returns it in the first page.
							mCommentsParams.setFrom(0);
							getComments();
						} else {
							String reason = result == null || TextUtils.isEmpty(result.getMessage())
									? mActivity.getString(R.string.comments_panel_send_error) : result.getMessage();
							OutputUtils.showToast(reason, Toast.LENGTH_SHORT, mActivity);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the stored session id into mSid; the user is signed in when it is not empty.
	 */
	private boolean isUserAuthorized() {
		// Read fresh on every call, so a sign-in finished elsewhere is seen on the next tap; an
		// absent key reads as empty.
		mSid = getContext().getSharedPreferences("auth", Context.MODE_PRIVATE).getString("auth_sid", "");
		return !TextUtils.isEmpty(mSid);
	}

	/**
	 * The settings details screen opens on sign-in when no setting is named.
	 */
	private void requestAuthorization() {
		Intent intent = new Intent(getContext(), SettingsDetailsActivity.class);
		intent.putExtra("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult", true);
		// Starting from mFragment routes the result to that fragment's onActivityResult.
		mFragment.startActivityForResult(intent, REQUEST_CODE_AUTHORIZATION);
	}
}

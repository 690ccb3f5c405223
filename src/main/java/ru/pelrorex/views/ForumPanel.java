/*
 * Shows forum-thread comments in a comments panel, with forum-specific request parameters, paging
 * and posting checks. getComments fetches comments on a worker thread and stores the result in
 * mCommentsDataList. A Handler then runs the UI update on the thread that called getComments,
 * where the list is trimmed to one page. Before a new comment can be written,
 * prepareAndShowNewCommentDialog checks forum access off the UI thread, and the reply dialog opens
 * only if access is granted.
 */
package ru.pelrorex.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import ru.pelrorex.adapter.CommentsAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.forum.ForumApi;
import ru.pelrorex.common.OutputUtils;
import ru.pelrorex.khl.R;

public class ForumPanel extends CommentsPanel {

	public ForumPanel(Context context) {
		super(context);
	}

	public ForumPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForumPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAndSetAdapter() {
		mCommentsAdapter = new CommentsAdapter(new ArrayList<CommentData>(), mActivity, mOnPanelAction, false);
		lvExpandedPanelComments.getRefreshableView().setAdapter(mCommentsAdapter);
	}

	@Override
	protected void setInitialParams() {
		mCommentsParams = new CommentsParams();
		mCommentsParams.setForumName(mData.getForumName());
		// Asks for one comment more than a page so the callback can tell whether a further page
		// exists.
		mCommentsParams.setCount(11);
	}

	@Override
	protected void getComments() {
		if (lvExpandedPanelComments != null && lvExpandedPanelComments.getRefreshableView() == null) {
			return;
		}
		mIsLoadingComments = true;
		// The Handler binds to the calling thread's Looper, so successCallback runs on that thread
		// rather than on the worker.
		final Handler updateHandler = new Handler();
		final Runnable successCallback = new Runnable() {
			
			@Override
			public void run() {
				if (mActivity == null)
					return;
				saveListViewPosition();
					ArrayList<CommentData> dataList = mCommentsDataList.getCommentsArrayList();
					// one extra comment is requested to detect whether more are available
					if (dataList.size() < 11) {
						if (!mCommentsParams.getFrom().equals("0") && dataList.size() == 0) {
						}
						else {
							llMoreComments.setVisibility(View.GONE);
						}
					} else {
						// If 11 comments arrive, only the first 10 are shown and the extra one
						// only switches on the "more comments" row.
						dataList = new ArrayList<CommentData>(dataList.subList(0, dataList.size() - 1));
						llMoreComments.setVisibility(View.VISIBLE);
					}
					onFinishLoadComments(dataList);							
				}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() { 
				CommentsDataList commentsDataList = mExpandedDelegate.requestComments(null, mCommentsParams);
				if (commentsDataList != null) {
					// A null response keeps the previously loaded list, so the callback re-renders
					// the old data.
					mCommentsDataList = commentsDataList;
				}
				updateHandler.post(successCallback);
			}});
		thread.start();
	}

	@Override
	protected void prepareAndShowNewCommentDialog(final String parentCommentId) {
		// The progress dialog is dismissed on both branches below, either with the restriction
		// toast or just before the reply dialog opens.
		final ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage(mActivity.getString(R.string.please_wait));
        dialog.show();
        final Runnable onRequestAccessCallback = new Runnable() {
			@Override
			public void run() {
				if (mActivity == null)
					return;
				dialog.dismiss();
				newCommentDialog(parentCommentId).show();
			}
		};
        Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				boolean hasAccess;
				BaseParams params = new BaseParams();
				params.setSid(mSid);
				params.setForumName(mData.getForumName());
				ForumApi api = Api.getForumApi();
				hasAccess = api.hasForumAccess(params);
				if (!hasAccess) {
					// The toast and the dialog dismissal are UI work, so they are sent back to the
					// activity's UI thread from this worker.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							OutputUtils.showToast(mActivity.getString(R.string.forum_access_restricted), Toast.LENGTH_SHORT, mActivity);
							dialog.dismiss();					
						}
					});
				} else {
					// Posting through the view's handler runs the callback on the UI thread, where
					// the reply dialog can be created.
					getHandler().post(onRequestAccessCallback);
				}
			}
		});
        thread.start();
	}
}

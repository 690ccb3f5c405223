/*
 * Shows forum comments as list rows, each holding a BaseCommentItemView that is found once per
 * inflated row and rebound from ForumCommentsData on every getView. A comment that replies to
 * another also shows the parent's author and text. Each row's reply action is wired to the item it
 * shows at that moment and passed on to OnReplyClickListener.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.api.comments.object.ParentCommentData;
import ru.pelrorex.api.forum.object.ForumCommentsData;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.BaseCommentItemView;

public class ForumCommentsAdapter extends BaseSportsAdapter<ForumCommentsData> {

    public interface OnReplyClickListener {
        public void onClick(ForumCommentsData data);
    }

    private final OnReplyClickListener mReplyClickListener;

    public ForumCommentsAdapter(Context context, OnReplyClickListener listener) {
        super(context);
        mReplyClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the comment data rather than from the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = getInflater().inflate(R.layout.forum_comments_list_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();

        ForumCommentsData data = getItem(position);

        bindView(holder, data);

        return view;
    }

    private void bindView(Holder holder, final ForumCommentsData data) {
        final BaseCommentItemView view = holder.mCommentView;
        view.setUsername(data.getUserName());
        view.setDate(data.getPostedTime());
        view.setContent(data.getContent());
        // setHasParent is called on every bind, because the parent name and text are left
        // untouched when a comment has no parent.
        boolean hasParent = data.getParentInfo() != null;
        view.setHasParent(hasParent);
        if (hasParent) {
            ParentCommentData parentData = data.getParentInfo();
            view.setParentUserName(parentData.getUserName());
            view.setParentComment(parentData.getContent());
        }
        // The reply button is hidden, yet a listener bound to this row's data is still set on
        // every bind.
        view.hideReplyButton();
        view.setOnReplyClickListener(getOnReplyClickListener(data));
    }

    /**
     * A new listener is made on each bind and captures the current item, so a recycled row never
     * reports the comment it showed before. When the reply listener is null, clicks do nothing.
     */
    private View.OnClickListener getOnReplyClickListener(final ForumCommentsData data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mReplyClickListener != null) {
                    mReplyClickListener.onClick(data);
                }
            }
        };
    }

    private static class Holder {
        private final BaseCommentItemView mCommentView;

        private Holder(View view) {
            mCommentView = (BaseCommentItemView) view.findViewById(R.id.forum_comment_item);
        }
    }
}

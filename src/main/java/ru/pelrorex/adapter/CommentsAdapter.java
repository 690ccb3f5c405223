/*
 * Binds comment rows for a comments panel: author, time, text, an optional quoted parent comment
 * and, when enabled, the rating. Each row's reply button hands that comment to the panel's action
 * listener. The base adapter keeps the items list by reference.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.ParentCommentData;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.BaseCommentItemView;
import ru.pelrorex.views.CommentsPanel;

/**
 * Comments of a comments panel. A reply tap on a row goes to the panel's action listener.
 */
public class CommentsAdapter extends BaseSportsAdapter<CommentData> {

    private final CommentsPanel.OnPanelAction mPanelAction;
    private final boolean isRatingShown;

    /**
     * @param isRatingShown each row also shows the comment's rating
     */
    public CommentsAdapter(ArrayList<CommentData> items, Activity activity, CommentsPanel.OnPanelAction panelAction,
                           boolean isRatingShown) {
        super(activity);
        mPanelAction = panelAction;
        this.isRatingShown = isRatingShown;
        setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back as they are, so every field below is set again on each bind.
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.comments_list_item, parent, false);
        }
        final CommentData data = getItem(position);
        BaseCommentItemView itemView = (BaseCommentItemView) view.findViewById(R.id.comments_list_item_view);
        itemView.setUsername(data.getUserName());
        itemView.setDate(data.getPostedTime());
        itemView.setContent(data.getContent());
        ParentCommentData parentInfo = data.getParentInfo();
        // Called for every row, with false when there is no parent, so a recycled row is told
        // about its current comment; the parent's name and text are set only when a parent exists.
        itemView.setHasParent(parentInfo != null);
        if (parentInfo != null) {
            itemView.setParentUserName(parentInfo.getUserName());
            itemView.setParentComment(parentInfo.getContent());
        }
        if (isRatingShown) {
            itemView.setRating(data.getRateTotal());
        }
        // A new listener is made on every bind and captures the current data, so a recycled row
        // reports the comment it now shows, not the one it first held.
        itemView.setOnReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPanelAction.onReplyClick(data);
            }
        });
        return view;
    }
}

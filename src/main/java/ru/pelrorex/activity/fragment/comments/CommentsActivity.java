/*
 * Hosts the comments screen for one material. The activity passes its intent extras to a fragment
 * as arguments, and the fragment inflates a comments panel, expands it with the comments url and
 * supplies the delegate that loads and sends comments through the comments API. Each sent comment
 * is stamped with the document id and class id from the same extras, and a successful sign-in
 * result restarts the new-comment flow.
 */
package ru.pelrorex.activity.fragment.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.CommentsPanel;

/**
 * The comments of one material, from the INTENT_KEY_* extras that BaseDetailsFragment puts: the
 * expanded comments panel lists them from the comments url and sends new ones for the document.
 */
public class CommentsActivity extends BaseAdHoldingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new CommentsFragment();
            // The whole extras Bundle becomes the arguments; a missing key reads back as null, or
            // as 0 for the two document ids.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Hosts the panel, which asks for sign-in through a fragment.
     */
    public static class CommentsFragment extends Fragment {

        private CommentsPanel mCommentsPanel;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Bundle args = getArguments();
            // The layout's root must be a CommentsPanel, since it is cast and returned as the
            // fragment's view.
            mCommentsPanel = (CommentsPanel) inflater.inflate(R.layout.comments_activity_layout, container, false);
            mCommentsPanel.initialize(this, args.getString("INTENT_KEY_PAGE_NAME"),
                    args.getString("INTENT_KEY_RATE_TYPE"), args.getParcelable("INTENT_KEY_DATA"));
            mCommentsPanel.createExpanded(args.getString("INTENT_KEY_COMMENTS_URL"),
                    new CommentsPanel.OnExpandedPanelActionsDelegate() {
                        @Override
                        public CommentsDataList requestComments(String url, CommentsParams params) {
                            return Api.getCommentsApi().getComments(url, params);
                        }

                        @Override
                        public SendCommentData sendComment(SendCommentParams params) {
                            // args is final so the delegate can read it. The ids are set here
                            // rather than by the panel, so every sent comment is tied to this
                            // material.
                            params.setDocId(args.getLong("INTENT_KEY_DOC_ID"));
                            params.setDocClassId(args.getInt("INTENT_KEY_DOC_CLASS_ID"));
                            return Api.getCommentsApi().sendComment(params);
                        }
                    });
            return mCommentsPanel;
        }

        /**
         * Back from a successful sign-in, the comment the user began is written.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the sign-in request started by the panel counts here; a cancelled sign-in
            // leaves the panel as it was.
            if (requestCode == CommentsPanel.REQUEST_CODE_AUTHORIZATION && resultCode == Activity.RESULT_OK) {
                mCommentsPanel.onNewCommentClick();
            }
        }
    }
}

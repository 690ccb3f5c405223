/*
 * Opens one forum's posts: the activity passes its intent extras to ForumPostsFragment, which
 * builds a ForumPanel for that forum. The panel fetches pages through the forum API and sends new
 * posts through the comments API, both via the delegate given to createExpanded. When the panel
 * has sent the user to sign in, the result comes back to the fragment, which reopens post writing.
 */
package ru.pelrorex.activity.fragment.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.BaseData;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.forum.object.ForumPostListData;
import ru.pelrorex.views.CommentsPanel;
import ru.pelrorex.views.ForumPanel;

/**
 * The posts of one forum, from the "intent_key:forum_*" extras that the forum list puts: an
 * expanded ForumPanel pages through them, titled with the forum's title.
 */
public class ForumPostsActivity extends BaseAdHoldingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("intent_key:forum_title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ForumPostsFragment();
            // The whole extras bundle becomes the arguments, so the fragment reads the same
            // intent_key names.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Hosts the panel, which asks for sign-in through a fragment.
     */
    public static class ForumPostsFragment extends Fragment {

        private ForumPanel mForumPanel;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Bundle args = getArguments();
            mForumPanel = new ForumPanel(getActivity());
            // The forum's id and name reach the panel through this BaseData and are read from the
            // arguments each time they are asked for; a missing id reads as 0.
            mForumPanel.initialize(this, "Forum Posts Screen", "forum", new BaseData() {
                @Override
                public Long getId() {
                    return args.getLong("intent_key:forum_id");
                }

                @Override
                public String getForumName() {
                    return args.getString("intent_key:forum_name");
                }
            });
            mForumPanel.createExpanded(null, new ForumPanel.OnExpandedPanelActionsDelegate() {
                /**
                 * A failed request gives an empty page, as the panel takes no null.
                 */
                @Override
                public CommentsDataList requestComments(String url, CommentsParams params) {
                    // The url is not used; the forum API is called with the panel's params, and
                    // its post list is copied into an array.
                    ForumPostListData posts = Api.getForumApi().getForumPosts(params);
                    CommentsDataList list = new CommentsDataList();
                    if (posts != null && posts.getPosts() != null) {
                        list.setComments(posts.getPosts().toArray(new CommentData[0]));
                    }
                    return list;
                }

                /**
                 * Posts as a comment on the forum's document.
                 */
                @Override
                public SendCommentData sendComment(SendCommentParams params) {
                    // Sets the forum id as the document id on the panel's params before sending,
                    // so the post lands on this forum.
                    params.setDocId(args.getLong("intent_key:forum_id"));
                    return Api.getCommentsApi().sendComment(params);
                }
            });
            return mForumPanel;
        }

        /**
         * Back from a successful sign-in, the post the user began is written.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled sign-in or another request code leaves the panel as it was.
            if (requestCode == CommentsPanel.REQUEST_CODE_AUTHORIZATION && resultCode == Activity.RESULT_OK) {
                mForumPanel.onNewCommentClick();
            }
        }
    }
}

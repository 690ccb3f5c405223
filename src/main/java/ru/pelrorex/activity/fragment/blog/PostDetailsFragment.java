/*
 * Sets up the shared details screen for a blog post. onCreate picks the content layout, the
 * options menu, the up button, the gestures and the posts bookmark list. The overrides supply the
 * post's HTML, the rate type, the comments source, and the document id and class id.
 */
package ru.pelrorex.activity.fragment.blog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.CommonUtils;

/**
 * Details screen for one blog post: the page names its blog and author, and its bookmarks are the
 * POSTS ones.
 */
public class PostDetailsFragment extends BaseDetailsFragment {
    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public PostDetailsFragment() {
    }

    /**
     * As in NewsDetailsFragment, the data is kept only in mData.
     */
    @SuppressLint("ValidFragment")
    public PostDetailsFragment(ContentData data) {
        mData = data;
    }

    @Override
    protected String getPageName() {
        return "Post Detail Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentLayoutResource = R.layout.content_layout;
        setHasOptionsMenu(true);
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, and the up button
        // is then skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initGestureDetectorAndListener();
        mFavoriteType = FavoriteArticles.Type.POSTS;
    }

    /**
     * Posts have a user name instead of authors, and the blog's title above the text.
     */
    @Override
    protected String getArticleHTML() {
        // Interactive content gets an empty body. Otherwise the post is rendered with an empty
        // author array and the height from getNativeAdsPlaceHolderHeight passed along.
        return mData.isInteractiveContent() ? "" :
                CommonUtils.getBlogHTML(getBaseActivity(), mData.getTitle(), mData.getUserName(), new String[0],
                        mData.getContent(), mData.getBlogTitle(), getNativeAdsPlaceHolderHeight());
    }

    @Override
    protected String getRateType() {
        return "blog";
    }

    @Override
    protected String getCommentsUrl() {
        return "https://www.pelrorex.ru/stat/export/iphone/blog_post_comments.json";
    }

    @Override
    public long getDocId() {
        // The post's id serves as the document id for this screen.
        return mData.getId();
    }

    /**
     * The feed's doc_type_id of a blog post.
     */
    @Override
    protected int getDocClassId() {
        return 1;
    }
}

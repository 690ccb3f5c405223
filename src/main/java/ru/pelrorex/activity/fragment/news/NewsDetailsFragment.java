package ru.pelrorex.activity.fragment.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.activity.fragment.material.ArticleDetailsActivity;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.khl.R;

/**
 * Details screen for one news item; the favorite type is NEWS (ARTICLES under
 * ArticleDetailsActivity) and native ads are on.
 */
public class NewsDetailsFragment extends BaseDetailsFragment {
    public NewsDetailsFragment() {
    }

    /**
     * Lint's ValidFragment check is silenced here; the data is kept in mData, not in the arguments
     * bundle. An instance that the system rebuilds through the empty constructor gets it back from
     * its saved state in BaseDetailsFragment.onCreate.
     */
    @SuppressLint("ValidFragment")
    public NewsDetailsFragment(ContentData data) {
        mData = data;
    }

    @Override
    protected String getPageName() {
        return "News Detail Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentLayoutResource = R.layout.content_layout;
        setHasOptionsMenu(true);
        initActionBar();
        initGestureDetectorAndListener();
        // Articles opened from their bookmarks keep their own bookmark list.
        mFavoriteType = getActivity() instanceof ArticleDetailsActivity ? FavoriteArticles.Type.ARTICLES
                : FavoriteArticles.Type.NEWS;
    }

    private void initActionBar() {
        // The up arrow is enabled only when the host is an ActionBarActivity with a support action
        // bar; other hosts are left as they are.
        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected String getRateType() {
        return "article";
    }

    @Override
    protected String getCommentsUrl() {
        return "https://www.newsportal.example/stat/export/iphone/news_comments.json";
    }

    @Override
    public long getDocId() {
        // mData comes from the data constructor, or from the saved state of a rebuilt fragment.
        return mData.getId();
    }

    @Override
    protected int getDocClassId() {
        return 7;
    }

    @Override
    protected boolean hasNativeAds() {
        return true;
    }

}

/*
 * Reuses the news details screen for blog posts and only swaps the paging fragment it hosts for
 * PostListDetailsFragment.
 */
package ru.pelrorex.activity.fragment.blog;

import android.support.v4.app.Fragment;

import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;

/**
 * Pages through the blog posts (or feed articles) that the opener left in SessionData.
 */
public class PostDetailsActivity extends NewsDetailsActivity {

    @Override
    protected Fragment newListDetailsFragment() {
        return new PostListDetailsFragment();
    }
}

package ru.pelrorex.activity.fragment.material;

import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;

/**
 * Pages through bookmarked articles as news pages do; their bookmarks are the ARTICLES ones.
 */
public class ArticleDetailsActivity extends NewsDetailsActivity {
}

package ru.pelrorex.activity.fragment.material;

/**
 * Pages through the materials that the material list left in SessionData; they are articles, so
 * their bookmarks are the ARTICLES ones.
 */
public class MaterialDetailsActivity extends ArticleDetailsActivity {
}

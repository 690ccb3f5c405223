package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.IOUtils;

/**
 * Bookmarked materials of one Type, each Type in its own file. The list is read once, in the
 * constructor, and is never null.
 */
public class FavoriteArticles {

    private final List<ContentData> mArticlesList;

    @SuppressWarnings("unchecked")
    public FavoriteArticles(Context context, Type type) {
        List<ContentData> list = (List<ContentData>) IOUtils.readFromFile(context, type.fileName);
        mArticlesList = (list != null) ? list : new ArrayList<ContentData>();
    }

    public List<ContentData> getArticlesList() {
        return mArticlesList;
    }

    public enum Type {
        NEWS("favorite_news.dat"),
        ARTICLES("favorite_articles.dat"),
        POSTS("favorite_posts.dat");

        private final String fileName;

        Type(String fileName) {
            this.fileName = fileName;
        }
    }
}

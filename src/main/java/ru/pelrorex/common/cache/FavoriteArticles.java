/*
 * Keeps the bookmarks of one Type in step with a file. The constructor loads the stored JSON
 * through IOUtils and Gson. isFavorite and toggle find entries by id, and toggle rewrites the
 * whole file after each change. Each instance holds its own copy of the list, read when it is
 * built, so a change made through one instance is not seen by another that already exists.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.IOUtils;

/**
 * Bookmarked materials of one Type, each Type in its own file, kept as the JSON of the list. The
 * list is read once, in the constructor, and is never null.
 */
public class FavoriteArticles {

    /**
     * One Gson is shared by every instance and Type, because each call here is stateless.
     */
    private static final Gson sGson = new Gson();

    private final Context mContext;
    private final Type mType;
    private final List<ContentData> mArticlesList;

    public FavoriteArticles(Context context, Type type) {
        mContext = context;
        mType = type;
        // Gson returns null when there is no JSON text to parse, so a missing or empty file falls
        // through to the empty list below.
        List<ContentData> list = sGson.fromJson((String) IOUtils.readFromFile(context, type.fileName),
                new TypeToken<ArrayList<ContentData>>() {}.getType());
        mArticlesList = (list != null) ? list : new ArrayList<ContentData>();
    }

    /**
     * The live list is returned, so changes made to it directly are written to the file only at
     * the next toggle.
     */
    public List<ContentData> getArticlesList() {
        return mArticlesList;
    }

    public boolean isFavorite(ContentData data) {
        return indexOf(data) != -1;
    }

    /**
     * Bookmarks the material, newest first, or removes the bookmark it already has, and saves the
     * list.
     *
     * @return true when the material is bookmarked now
     */
    public boolean toggle(ContentData data) {
        int index = indexOf(data);
        if (index == -1) {
            mArticlesList.add(0, data);
        } else {
            mArticlesList.remove(index);
        }
        // The full list is saved on every toggle. For example, with [A, B], toggle(B) finds index
        // 1, removes B, saves [A] and returns false.
        IOUtils.writeToFile(mContext, mType.fileName, sGson.toJson(mArticlesList));
        return index == -1;
    }

    private int indexOf(ContentData data) {
        for (int i = 0; i < mArticlesList.size(); i++) {
            // Entries match by id, not by object, so a freshly parsed copy of a bookmarked
            // material still counts as bookmarked.
            if (mArticlesList.get(i).getId().equals(data.getId())) {
                return i;
            }
        }
        return -1;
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

/*
 * Stores favorite PlayerShortData entries in one private file. The constructor reads the file
 * once, and the whole list is rewritten after each add and after each remove attempt. contains,
 * addItem and removeItem reject items of any other type. If the file yields nothing, the list
 * stays null until addItem creates it. getListItem returns that live list or null, while
 * getListItemFiltered returns a new list with only the players of one category.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelrorex.api.tournament.object.PlayerShortData;
import ru.pelrorex.utils.IOUtils;

/**
 * Files provider for favorite players
 */
public class FavoritePlayerProvider extends BaseProvider {
    private static final String PLAYER_FILENAME = "favorite_players.dat";
    private List<PlayerShortData> mPlayerList;
    private Context mContext;

    public FavoritePlayerProvider(Context context) {
        mContext = context;
        readFromFile();
    }

    @Override
    public boolean contains(Object item) {
        return mPlayerList != null && item instanceof PlayerShortData && mPlayerList.contains(item);
    }

    @Override
    public boolean addItem(Object item) {
        if (!(item instanceof PlayerShortData) || contains(item)) {
            return false;
        }
        if (mPlayerList == null) {
            mPlayerList = new ArrayList<PlayerShortData>();
        }
        // Appends at the end, so players keep the order in which they were added.
        mPlayerList.add((PlayerShortData) item);
        writeToFile();
        return true;
    }

    @Override
    public boolean removeItem(Object item) {
        if (!(item instanceof PlayerShortData) || mPlayerList == null) return false;

        // List.remove matches with equals and drops only the first equal entry. The file below is
        // rewritten even when nothing matched and the method returns false.
        final boolean result = mPlayerList.remove(item);

        writeToFile();
        return result;
    }

    @Override
    public Object getListItem() {
        return mPlayerList;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void readFromFile() {
        mPlayerList = (List<PlayerShortData>) IOUtils.readFromFile(mContext, getFileName());
    }

    @Override
    protected void writeToFile() {
        IOUtils.writeToFile(mContext, getFileName(), mPlayerList);
    }

    @Override
    protected String getFileName() {
        return PLAYER_FILENAME;
    }

    @Override
    protected Object getListItemFiltered(int categoryId) {
        // A null list gives null here, not an empty list, so callers must check for it.
        if (mPlayerList == null) return null;

        // A copy is filtered, so the stored list keeps the other categories' favorites.
        List<PlayerShortData> filtered = new ArrayList<PlayerShortData>(mPlayerList);
        Iterator<PlayerShortData> iterator = filtered.iterator();
        PlayerShortData item;
        while(iterator.hasNext()){
            item = iterator.next();
            if(item.getCategoryId() != categoryId) iterator.remove();
        }
        return filtered;
    }

}

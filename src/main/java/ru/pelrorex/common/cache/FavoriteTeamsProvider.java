/*
 * Stores favorite SidebarFavoriteTeam entries in a private file, the same way as the player
 * provider. The list is read once in the constructor and may stay null until the first add. It is
 * rewritten whole after add, remove and move. Besides the BaseProvider methods, it reports the
 * list size, lets callers replace the list and moves a team to another position.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelrorex.common.objects.SidebarFavoriteTeam;
import ru.pelrorex.utils.IOUtils;

/**
 * Files provider for favorite teams
 */
public class FavoriteTeamsProvider extends BaseProvider {
    private static final String TEAM_FILENAME = "favorite_teams.dat";
    private List<SidebarFavoriteTeam> mTeamList;
    private Context mContext;

    public FavoriteTeamsProvider(Context context) {
        mContext = context;
        readFromFile();
    }

    /**
     * A null list counts as size 0.
     */
    public int getTeamListSize() {
        return mTeamList != null ? mTeamList.size() : 0;
    }

    /**
     * The new list replaces the old one without being written; it reaches the file only on the
     * next add, remove or move.
     */
    public void setTeamList(List<SidebarFavoriteTeam> teamList) {
        mTeamList = teamList;
    }

    /**
     * Indices follow List rules, and an out-of-range index throws IndexOutOfBoundsException.
     * Example: with [A, B, C], moveTeam(0, 2) removes A, leaving [B, C], then inserts it at 2,
     * giving [B, C, A].
     */
    public boolean moveTeam(int teamIndexFrom, int teamIndexTo) {
        if (mTeamList == null) return false;

        SidebarFavoriteTeam favTeam = mTeamList.get(teamIndexFrom);
        // Removing by object, not by index, drops the first entry equal to favTeam before it is
        // inserted again.
        mTeamList.remove(favTeam);
        mTeamList.add(teamIndexTo, favTeam);
        writeToFile();
        return true;
    }

    @Override
    public boolean contains(Object item) {
        if (mTeamList == null || !(item instanceof SidebarFavoriteTeam)) return false;

        for (SidebarFavoriteTeam favTeam : mTeamList) {
            if (favTeam.equals(item))
                return true;
        }
        return false;
    }

    @Override
    public boolean addItem(Object item) {
        if (!(item instanceof SidebarFavoriteTeam) || contains(item)) {
            return false;
        }
        if (mTeamList == null) {
            mTeamList = new ArrayList<SidebarFavoriteTeam>();
        }
        // New teams are appended, so they show up last until moved.
        mTeamList.add((SidebarFavoriteTeam) item);
        writeToFile();
        return true;
    }

    @Override
    public boolean removeItem(Object item) {
        if (!(item instanceof SidebarFavoriteTeam) || mTeamList == null) return false;

        // Only the first equal entry is removed, and the file is rewritten even when nothing
        // matched.
        final boolean result = mTeamList.remove(item);

        writeToFile();
        return result;
    }

    @Override
    public Object getListItem() {
        return mTeamList;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void readFromFile() {
        mTeamList = (List<SidebarFavoriteTeam>) IOUtils.readFromFile(mContext, getFileName());
    }

    @Override
    protected void writeToFile() {
        IOUtils.writeToFile(mContext, getFileName(), mTeamList);
    }

    @Override
    protected String getFileName() {
        return TEAM_FILENAME;
    }

    @Override
    protected Object getListItemFiltered(int categoryId) {
        // A null list gives null rather than an empty list.
        if (mTeamList == null) return null;

        // A copy is filtered, so the stored list keeps the other categories' favorites.
        List<SidebarFavoriteTeam> filtered = new ArrayList<SidebarFavoriteTeam>(mTeamList);
        Iterator<SidebarFavoriteTeam> iterator = filtered.iterator();
        SidebarFavoriteTeam item;
        while(iterator.hasNext()){
            item = iterator.next();
            if(item.getCategoryId() != categoryId) iterator.remove();
        }
        return filtered;
    }

}

/*
 * Routes favorite operations to a storage provider chosen by FavoriteType. Every add, remove,
 * contains and list call builds a new provider through getProviderByType, and that provider's
 * constructor reads its file again. No provider state is kept between calls. Teams and players
 * have their own providers, while the two tournament types share UserTournamentsProvider with
 * different sport ids. FavoriteType also carries an int code, a details activity class and two
 * list-position ints, all declared as zero.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.security.InvalidParameterException;
import java.util.List;

import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldActivity;

public class FavoriteProviderController {

    public static final int TEAMS_FAV = 1;
    public static final int PLAYERS_FAV = 2;
    public static final int TOURNAMETS_FOOTBALL_FAV = 3;
    public static final int TOURNAMETS_HOCKEY_FAV = 4;
    private Context mContext;

    public FavoriteProviderController(Context context) {
        this.mContext = context;
    }

    public boolean removeItem(Object item, FavoriteType type) {
        return getProviderByType(type).removeItem(item);
    }

    public boolean addItem(Object item, FavoriteType type) {
        return getProviderByType(type).addItem(item);
    }

    public boolean contains(Object item, FavoriteType type) {
        return getProviderByType(type).contains(item);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getListItem(FavoriteType type) {
        // The cast is unchecked and the result may be null. The provider is dropped after this
        // call, so edits made to the returned list are not written to the file.
        return (List<Object>) getProviderByType(type).getListItem();
    }

    @SuppressWarnings("unchecked")
    public List<Object> getFiltereList(FavoriteType type, int categoryId) {
        // getListItemFiltered is protected, but this class can call it because it is in the same
        // package.
        return (List<Object>) getProviderByType(type).getListItemFiltered(categoryId);
    }

    private BaseProvider getProviderByType(FavoriteType type) {
        BaseProvider provider;

        if (type.equals(FavoriteType.TEAMS))
            provider = new FavoriteTeamsProvider(mContext);
        else if (type.equals(FavoriteType.PLAYERS))
            provider = new FavoritePlayerProvider(mContext);
        else if(type.equals(FavoriteType.TOURNAMENTS_FOOTBALL)){
            // 208 is the football sport id
            provider = new UserTournamentsProvider(mContext, 208);
        } else if(type.equals(FavoriteType.TOURNAMENTS_HOCKEY)){
            // 209 is the hockey sport id
            provider = new UserTournamentsProvider(mContext, 209);
        } else {
            // Reached only for a value that matches none of the four constants; a null type fails
            // earlier with a NullPointerException at type.equals.
            throw new InvalidParameterException("You need to pass FavoriteType{Teams, Players, Tournaments} only");
        }

        return provider;
    }

    public static enum FavoriteType {
        TEAMS(TEAMS_FAV, TeamInfoActivity.class, 0, 0),
        PLAYERS(PLAYERS_FAV, PlayerInfoActivity.class, 0, 0),
        TOURNAMENTS_FOOTBALL(TOURNAMETS_FOOTBALL_FAV, TournamentInfoOldActivity.class, 0, 0),
        TOURNAMENTS_HOCKEY(TOURNAMETS_HOCKEY_FAV, TournamentInfoOldActivity.class, 0, 0);

        /**
         * These fields are public and mutable, so a change to listTop or listTopPosition is shared
         * by every user of that constant.
         */
        public int type;
        public Class detailsClass;
        public int listTop;
        public int listTopPosition;

        private FavoriteType(int type, Class detailsClass, int listTop, int listTopPosition) {
            this.type = type;
            this.detailsClass = detailsClass;
            this.listTop = listTop;
            this.listTopPosition = listTopPosition;
        }
    }

}

/*
 * Keeps the index of a favourite team in a named preferences store, with -1 meaning none is set.
 * get() builds a new instance on each call from the application context that SportsManager holds.
 */
package ru.pelrorex.common.preferences;

import android.content.Context;

import ru.dornevia.nice.pref.Preferences;
import ru.pelrorex.common.SportsManager;

public class TournamentProPreferences extends Preferences {

    private static final String NAME = "tournament_extended";

    /**
     * Избранная команда для детальной статистики
     */
    private static final String KEY_INDEX_MY_TEAM = "my_team_index";

    private static final int NO_INDEX = -1;
    
    public static TournamentProPreferences get() {
        return new TournamentProPreferences(SportsManager.getInstance().getApplicationContext(), NAME);
    }

    private TournamentProPreferences(Context context, String name) {
        super(context, name);
    }

    /**
     * True only when the stored index differs from -1, so saving -1 reads back as no team set.
     */
    public boolean hasMyTeamSet() {
        return get(KEY_INDEX_MY_TEAM, NO_INDEX) != NO_INDEX;
    }

    public int getMyTeamIndex() {
        return get(KEY_INDEX_MY_TEAM, NO_INDEX);
    }

    public void setMyTeamIndex(int myTeamIndex) {
        set(KEY_INDEX_MY_TEAM, myTeamIndex);
    }
}

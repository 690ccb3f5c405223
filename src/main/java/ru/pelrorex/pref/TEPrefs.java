/*
 * Typed getters and setters over a preference store named "te_prefs". They cover three integers:
 * the user's team index into the Teams list, the selected feed index and the selected tournament
 * index. get() builds a new wrapper on the application context on every call.
 */
package ru.pelrorex.pref;

import android.content.Context;

import ru.dornevia.nice.pref.Preferences;
import ru.pelrorex.common.SportsManager;

public class TEPrefs extends Preferences {

    public static TEPrefs get() {
        return new TEPrefs(SportsManager.getInstance().getApplicationContext());
    }

    private TEPrefs(Context context) {
        super(context, "te_prefs");
    }

    // my team index in Teams list

    public int getMyTeamIndex() {
        // -1 is the default when no team has been saved, and hasTeamSet treats exactly that value
        // as unset.
        return get("my_team_index", -1);
    }

    public void setMyTeamIndex(int index) {
        set("my_team_index", index);
    }

    public boolean hasTeamSet() {
        return getMyTeamIndex() != -1;
    }

    // selected feed index

    public int getFeedIndex(int def) {
        // The caller's def is returned until a feed index has been stored.
        return get("feeds_index", def);
    }

    public void setFeedIndex(int index) {
        set("feeds_index", index);
    }

    // Team tournaments

    public void setTournamentIndex(int index) {
        set("selected_tournament_index", index);
    }

    /**
     * def is returned until setTournamentIndex has stored a value.
     */
    public int getTournamentIndex(int def) {
        return get("selected_tournament_index", def);
    }
}

/*
 * Gives static access to the team list that the build configuration supplies. getAll returns a new
 * list each time, so callers can change it without touching sTeams. getMyTeam turns the stored
 * preference index back into a Team.
 */
package ru.pelrorex.model;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.pref.TEPrefs;

public class Teams {

    private static final List<Team> sTeams;

    static {
        sTeams = BuildConfig.TEAMS;
    }

    private Teams() {}

    public static Team getTeamByIndex(int index) {
        return sTeams.get(index);
    }

    public static List<Team> getAll() {
        return new ArrayList<>(sTeams);
    }

    public static Team getMyTeam() {
        TEPrefs prefs = TEPrefs.get();
        // An index of -1 means no team is chosen and gives null. A stored index past the end of
        // the list makes List.get throw.
        return !prefs.hasTeamSet() ? null : getTeamByIndex(prefs.getMyTeamIndex());
    }
}

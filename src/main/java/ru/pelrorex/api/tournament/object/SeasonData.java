/*
 * Describes one parsed season together with its tournaments.
 */
package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * A season of a tournament or team, with the tournaments played in it.
 */
public class SeasonData {
    private int id;
    private String name;
    private int start_year;
    private List<TournamentData> tournaments;

    public int getId() { return id; }

    public String getName() { return name; }

    public int getStartYear() { return start_year; }

    /**
     * Null when the reply lists no tournaments.
     */
    public List<TournamentData> getTournaments() { return tournaments; }

    @Override
    public String toString() {
        // A list or spinner that shows objects through toString displays the season name; a season
        // without a name returns null.
        return name;
    }
}

/*
 * Groups calendar matches under a stage, reusing TeamProfileMatch for each match.
 */
package ru.pelrorex.api.tournament.object;

import java.util.List;

import ru.pelrorex.api.team.object.TeamProfileMatch;

/**
 * One stage of a tournament calendar (tournament_calendar.json) with its matches.
 */
public class TournamentCalendarData {
    /**
     * Null for a stage without a name.
     */
    private String stage_name;
    /**
     * There is no initializer, so the list is null when the reply has no matches; check it before
     * iterating.
     */
    private List<TeamProfileMatch> matches;

    public String getStageName() { return stage_name; }

    public List<TeamProfileMatch> getMatches() { return matches; }
}

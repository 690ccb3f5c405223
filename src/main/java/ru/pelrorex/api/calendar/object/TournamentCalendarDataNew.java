/*
 * Gson target for one calendar stage. matches starts as an empty list, so a stage whose entry
 * lacks that key gives no matches instead of null.
 */
package ru.pelrorex.api.calendar.object;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.tournament.object.MatchData;

/**
 * One stage of a tournament calendar (tournament_calendar.json) with its matches, in the match
 * format of matches.json.
 */
public class TournamentCalendarDataNew {
    /**
     * Null or empty for a stage without a name.
     */
    private String stage_name;
    private List<MatchData> matches = new ArrayList<MatchData>();

    public String getStageName() { return stage_name; }

    public List<MatchData> getMatches() { return matches; }
}

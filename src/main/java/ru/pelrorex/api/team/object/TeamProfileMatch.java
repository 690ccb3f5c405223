/*
 * Holds one match of a team or tournament calendar as read from the reply. There are no setters,
 * so the fields are filled only from the reply's keys and are read back through the getters.
 * Unlike MatchOnlineData, getTime returns the stored seconds as they are, so callers convert them
 * to milliseconds themselves.
 */
package ru.pelrorex.api.team.object;

import ru.pelrorex.api.tournament.object.TeamData;

/**
 * A match of a team calendar (team_calendar.json, tournament_calendar.json). The keys are those of
 * MatchData, plus state.
 */
public class TeamProfileMatch {
    private int id;
    /**
     * Live state: "онлайн", "перерыв" and "не начался" count as on-going.
     */
    private String state;
    private String status_name;
    private String tournament_name;
    /**
     * Start time in seconds.
     */
    private long time;
    private TeamData command1;
    private TeamData command2;

    public int getId() { return id; }

    public String getState() { return state; }

    public String getStatusName() { return status_name; }

    public String getTournamentName() { return tournament_name; }

    /**
     * Start time in seconds.
     */
    public long getTime() { return time; }

    /**
     * Null when the reply has no home side.
     */
    public TeamData getCommand1() { return command1; }

    /**
     * Null when the reply has no guest side.
     */
    public TeamData getCommand2() { return command2; }
}

/*
 * Describes one team row of a standings table as parsed and read through getters. The two
 * comparators order rows within a group or conference after a screen has split a table by
 * getGroupName or getConferenceName.
 */
package ru.pelrorex.api.tournament.object;

import java.util.Comparator;

/**
 * One team row of a standings table. Hockey rows count wins and losses in regular time, in
 * overtime (_ot) and by shootout (_b); football rows use wins, draws and losses.
 */
public class TournamentProfileTeamData {
    private int tag_id;
    private String name;
    private String logo;

    /**
     * place is the overall position, while group_place and conference_place rank the team only
     * within its group or conference.
     */
    private int place;
    /**
     * When a screen groups teams by getGroupName, all teams without a group fall under one "" key.
     */
    private String group_name;
    private int group_place;
    private String conference_name;
    private int conference_place;

    /**
     * Every count is an int that defaults to 0, so a figure missing from the reply reads as 0.
     */
    private int games;
    private int wins;
    private int wins_ot;
    private int wins_b;
    private int draws;
    private int losses_b;
    private int losses_ot;
    private int losses;
    private int goals_scored;
    private int goals_missed;
    private int points;

    public int getTagId() { return tag_id; }

    public String getName() { return name; }

    public String getLogo() { return logo; }

    public int getPlace() { return place; }

    /**
     * "" when the team is in no group, never null.
     */
    public String getGroupName() { return group_name == null ? "" : group_name; }

    public int getGroupPlace() { return group_place; }

    /**
     * "" when the team is in no conference, never null.
     */
    public String getConferenceName() { return conference_name == null ? "" : conference_name; }

    public int getConferencePlace() { return conference_place; }

    public int getGames() { return games; }

    public int getWins() { return wins; }

    public int getWinsOt() { return wins_ot; }

    public int getWinsB() { return wins_b; }

    public int getDraws() { return draws; }

    public int getLossesB() { return losses_b; }

    public int getLossesOt() { return losses_ot; }

    public int getLosses() { return losses; }

    public int getGoalsScored() { return goals_scored; }

    public int getGoalsMissed() { return goals_missed; }

    public int getPoints() { return points; }

    /**
     * Ascending group place, so place 1 comes first.
     */
    public static class ComparatorByGroupPlace implements Comparator<TournamentProfileTeamData> {
        @Override
        public int compare(TournamentProfileTeamData lhs, TournamentProfileTeamData rhs) {
            // Subtraction gives a negative result when lhs has the smaller place: 1 − 3 = −2 puts
            // place 1 first. A row without a group place reads 0 and sorts before place 1.
            return lhs.group_place - rhs.group_place;
        }
    }

    /**
     * Ascending conference place.
     */
    public static class ComparatorByConferencePlace implements Comparator<TournamentProfileTeamData> {
        @Override
        public int compare(TournamentProfileTeamData lhs, TournamentProfileTeamData rhs) {
            // Uses the same subtraction: places 2 and 5 give −3, so place 2 comes first; a missing
            // conference place is 0 and comes first.
            return lhs.conference_place - rhs.conference_place;
        }
    }
}

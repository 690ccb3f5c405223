/*
 * Describes one statistics row as parsed. Which fields are filled depends on the table: unfilled
 * numbers read 0 and unfilled strings read null, so callers pick the fields that belong to their
 * table.
 */
package ru.pelrorex.api.tournament.object;

import ru.pelrorex.api.team.object.PlayerInfoData;

/**
 * One statistics row. Tournament and team tables name the player; the rows of a player's own
 * statistics (PlayerInfoData.getStats) name the season and tournament instead.
 */
public class TournamentStatisticsItemData {
    /**
     * Set in tournament and team tables; the rows of a player's own statistics rely on season_name
     * and tournament_name instead.
     */
    private PlayerInfoData player;
    private String season_name;
    private String tournament_name;

    /**
     * All counts are ints that default to 0, so a figure the reply leaves out cannot be told apart
     * from a real 0.
     */
    private int games;
    private int goals;
    private int goal_passes;
    private int points;
    /**
     * Plus/minus.
     */
    private int utility;
    private int penalty_time;
    private int yellow_cards;
    private int red_cards;
    /**
     * Average ice time as shown, for example "18:42".
     */
    private String time;
    private int whitewash;
    private int saves;
    /**
     * Save percentage as shown, for example "92.4".
     */
    private String save_percent;
    private int goals_missed;

    public PlayerInfoData getPlayer() { return player; }

    public String getSeasonName() { return season_name; }

    public String getTournamentName() { return tournament_name; }

    public int getGames() { return games; }

    public int getGoals() { return goals; }

    public int getGoalPasses() { return goal_passes; }

    public int getPoints() { return points; }

    public int getUtility() { return utility; }

    public int getPenaltyTime() { return penalty_time; }

    public int getYellowCards() { return yellow_cards; }

    public int getRedCards() { return red_cards; }

    public String getTime() { return time; }

    public int getWhitewash() { return whitewash; }

    public int getSaves() { return saves; }

    public String getSavePercent() { return save_percent; }

    public int getGoalsMissed() { return goals_missed; }
}

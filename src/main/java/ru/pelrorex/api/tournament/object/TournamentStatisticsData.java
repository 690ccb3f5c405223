/*
 * Holds the player statistics tables of a tournament season or of a team, one list per category,
 * filled from the reply. isEmpty lets a screen decide whether there is anything to show at all.
 */
package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * Player statistics of a tournament season (tournament_stat.json) or of a team (team_stat.json),
 * one list per table. A list missing from the reply is null.
 */
public class TournamentStatisticsData {
    /**
     * Scorers.
     */
    private List<TournamentStatisticsItemData> bombardier;
    /**
     * Assists.
     */
    private List<TournamentStatisticsItemData> goal_passes;
    /**
     * Penalties (hockey) or cards (football).
     */
    private List<TournamentStatisticsItemData> violation;
    /**
     * Plus/minus.
     */
    private List<TournamentStatisticsItemData> utility;
    /**
     * Ice time.
     */
    private List<TournamentStatisticsItemData> time;
    /**
     * Goalkeepers' shutouts.
     */
    private List<TournamentStatisticsItemData> whitewash;
    /**
     * Goalkeepers' saves.
     */
    private List<TournamentStatisticsItemData> save;

    public List<TournamentStatisticsItemData> getBombardier() { return bombardier; }

    public List<TournamentStatisticsItemData> getGoalPasses() { return goal_passes; }

    public List<TournamentStatisticsItemData> getViolation() { return violation; }

    public List<TournamentStatisticsItemData> getUtility() { return utility; }

    public List<TournamentStatisticsItemData> getTime() { return time; }

    public List<TournamentStatisticsItemData> getWhitewash() { return whitewash; }

    public List<TournamentStatisticsItemData> getSave() { return save; }

    /**
     * True when every list is null or empty.
     */
    public boolean isEmpty() {
        // Each check treats null and empty alike. A reply with only empty arrays, or with none of
        // these keys, counts as empty; one row in any list makes the result false.
        return isEmpty(bombardier) && isEmpty(goal_passes) && isEmpty(violation) && isEmpty(utility)
                && isEmpty(time) && isEmpty(whitewash) && isEmpty(save);
    }

    /**
     * Accepts any list type, so the null-or-empty rule lives in one place for all seven fields.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

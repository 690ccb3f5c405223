/*
 * Holds a tournament with its day's matches and a selection flag. getMatches filters those matches
 * for one match center state by their status text. For states 2 to 4 it builds a new list on each
 * call; for any other state it returns the stored list itself.
 */
package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A tournament with its matches of one day, as a group of the match center.
 */
public class TournamentData {
    private int id;
    private String name;
    /**
     * 1 marks a play-off tournament, which has no details screen.
     */
    private int playoff_type;
    private boolean selected;
    /**
     * Starts empty, not null, so callers can loop over the statuses when the reply has none.
     */
    private TournamentStatus[] statuses = new TournamentStatus[0];
    private ArrayList<MatchData> matches = new ArrayList<MatchData>();

    public Integer getId() { return id; }

    public String getName() { return name; }

    public int getPlayoffType() { return playoff_type; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    public TournamentStatus[] getStatuses() { return statuses; }

    /**
     * The matches shown in a match center state: 2 online, 3 finished, 4 not started; 1, 5 (the
     * selected tournaments) and any other state give all matches. Statuses are sorted as in
     * MatchCenterAdapter: null, not started, postponed and canceled count as not started, and
     * whatever is neither not started nor finished counts as online.
     */
    public List<MatchData> getMatches(int state) {
        // Outside 2..4 the stored list itself comes back, so a caller that changes it changes the
        // tournament's matches.
        if (state < 2 || state > 4) {
            return matches;
        }
        List<MatchData> result = new ArrayList<MatchData>();
        for (MatchData match : matches) {
            String status = match.getStatusName();
            // For example "перенесен" counts as not started and goes to state 4; any text not
            // named here or on the next line goes to state 2.
            boolean notStarted = status == null || status.equals("не начался") || status.equals("матч не начался")
                    || status.equals("перенесен") || status.equals("отменен");
            // A null status is never finished, so a match with no status goes only to state 4.
            boolean finished = status != null && (status.equals("завершен") || status.equals("матч завершен"));
            // && binds tighter than ||, so each state is tested with its own condition, and a
            // match lands in at most one of states 2, 3 and 4.
            if (state == 2 && !notStarted && !finished || state == 3 && finished || state == 4 && notStarted) {
                result.add(match);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }
}

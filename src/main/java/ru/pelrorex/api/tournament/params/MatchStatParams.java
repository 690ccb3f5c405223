/*
 * Holds the match id for match requests.
 */
package ru.pelrorex.api.tournament.params;

/**
 * The match of the online, statistics and preview requests.
 */
public class MatchStatParams {

    private Integer mMatchId;

    /**
     * Null until set.
     */
    public Integer getMatchId() {
        return mMatchId;
    }

    /**
     * String.valueOf on a null Integer gives "null", so the id must be set before this text is
     * used.
     */
    public String getMatchIdString() {
        return String.valueOf(mMatchId);
    }

    public void setMatchId(int matchId) {
        mMatchId = matchId;
    }
}

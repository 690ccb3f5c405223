/*
 * A read-only view of one side: its tag id, its regular score and its shoot-out score, with no
 * setters.
 */
package ru.pelrorex.common.objects;

/**
 * One side of a match, as {@link ru.pelrorex.common.MatchHelper} compares them.
 */
public interface ITeamMatchParticipant {
    String getTagId();

    int getScore();

    /**
     * Goals in the penalty shoot-out, 0 when there was none.
     */
    int getPenaltyScore();
}

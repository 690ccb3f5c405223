/*
 * Describes one match side as parsed. It implements ITeamMatchParticipant so shared score code can
 * read the tag, score and shootout goals, and Serializable because MatchOnlineData holds it.
 */
package ru.pelrorex.api.tournament.object;

import java.io.Serializable;

import ru.pelrorex.common.objects.ITeamMatchParticipant;

/**
 * One side of a match: the team and its score.
 */
public class TeamData implements ITeamMatchParticipant, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * This tag is text, while other classes keep tags as int; it is returned exactly as stored.
     */
    private String tag_id;
    private String logo;
    private int score;
    /**
     * Shootout or penalty goals; 0 when there were none.
     */
    private int penalty_win;

    public String getName() { return name; }

    @Override
    public String getTagId() { return tag_id; }

    public String getLogo() { return logo; }

    @Override
    public int getScore() { return score; }

    @Override
    public int getPenaltyScore() { return penalty_win; }
}

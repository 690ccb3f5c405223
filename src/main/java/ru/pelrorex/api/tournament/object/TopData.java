/*
 * Describes one parsed row of a top list.
 */
package ru.pelrorex.api.tournament.object;

/**
 * One player row of a top list (scorers, assistants, goalkeepers).
 */
public class TopData {
    /**
     * Player id, kept as text as the player screen expects it.
     */
    private String id;
    private String name;
    private String team_name;
    /**
     * Holds the figure the list ranks by; which figure it is depends on the list the row came
     * from.
     */
    private int value;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getTeamName() { return team_name; }

    public int getValue() { return value; }
}

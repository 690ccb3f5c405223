/*
 * Holds a match with its live events as parsed. Being Serializable, it needs everything it holds
 * to be Serializable too, which is why TeamData and MessageData implement it.
 */
package ru.pelrorex.api.tournament.object;

import java.io.Serializable;

/**
 * A match with its live text (match_online.json, match_preview.json). Serializable, so it can be
 * handed to the match screen in its arguments.
 */
public class MatchOnlineData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int category_id;
    private String tournament_name;
    private String status_name;
    /**
     * Start time in seconds.
     */
    private long time;
    /**
     * Both sides start as empty TeamData objects, so a reply without a side still gives a non-null
     * one, unlike in TeamProfileMatch.
     */
    private TeamData command1 = new TeamData();
    private TeamData command2 = new TeamData();
    private MessageData[] messages;

    public int getId() { return id; }

    public int getCategoryId() { return category_id; }

    public String getTournamentName() { return tournament_name; }

    public String getStatusName() { return status_name; }

    /**
     * Start time in milliseconds.
     */
    public long getTime() { return 1000L * time; }

    public TeamData getCommand1() { return command1; }

    public TeamData getCommand2() { return command2; }

    /**
     * Null when the reply has no events.
     */
    public MessageData[] getMessages() { return messages; }
}

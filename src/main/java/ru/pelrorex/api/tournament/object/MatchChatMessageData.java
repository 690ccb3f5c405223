/*
 * One parsed chat message, read only through its getters.
 */
package ru.pelrorex.api.tournament.object;

/**
 * One message of a match chat.
 */
public class MatchChatMessageData {
    /**
     * The id is a long, so ids beyond the int range still fit; SendMatchChatParams also keeps such
     * an id as a Long.
     */
    private long id;
    private String user_name;
    /**
     * HTML text of the message.
     */
    private String content;
    /**
     * Seconds since the epoch.
     */
    private int posted_time;

    public long getId() { return id; }

    public String getUserName() { return user_name; }

    public String getContent() { return content; }

    public int getPostedTime() { return posted_time; }
}

/*
 * Holds one parsed page of a match chat.
 */
package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;

/**
 * A page of a match chat (match_chat.json).
 */
public class MatchChatData {
    /**
     * Starts empty, so a reply without messages leaves an empty list rather than null.
     */
    private ArrayList<MatchChatMessageData> messages = new ArrayList<MatchChatMessageData>();
    private int total_count;

    public ArrayList<MatchChatMessageData> getMessages() { return messages; }

    public int getTotalCount() { return total_count; }
}

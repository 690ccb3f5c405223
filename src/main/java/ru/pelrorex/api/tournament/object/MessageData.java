/*
 * Describes one live-text event. It is Serializable because MatchOnlineData holds an array of
 * these events.
 */
package ru.pelrorex.api.tournament.object;

import java.io.Serializable;

/**
 * One event of a live match text.
 */
public class MessageData implements Serializable {

    /**
     * A fixed serial version keeps serialized events readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Match minute as text; "0" or less means no minute. Starts as "0", so a reply without it
     * still parses.
     */
    private String minute = "0";
    /**
     * Event icon: attention, ball, redcard, yellowcard, zamena, puck, fight; anything else has
     * no icon.
     */
    private String type;
    /**
     * HTML text of the event.
     */
    private String content;

    public String getMinute() { return minute; }

    public String getType() { return type; }

    public String getContent() { return content; }
}

/*
 * Gson target for the reply to a posted comment. When keys are missing, success stays false and
 * message stays null.
 */
package ru.pelrorex.api.comments.object;

/**
 * The server's answer to a new comment. A new instance, as returned when the request fails,
 * reports no success.
 */
public class SendCommentData {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The server's explanation when the comment was refused; may be null.
     */
    public String getMessage() {
        return message;
    }
}

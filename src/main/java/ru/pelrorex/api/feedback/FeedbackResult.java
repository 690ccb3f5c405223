/*
 * Plain Gson target; a reply without a success key reads as false, and one without a message key
 * leaves it null.
 */
package ru.pelrorex.api.feedback;

/**
 * The server's answer to a feedback message; the field names are the JSON keys.
 */
public class FeedbackResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The server's explanation, for example why the message was refused; may be null.
     */
    public String getMessage() {
        return message;
    }
}

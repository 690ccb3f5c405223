/*
 * Gson target filled from the parent_info object. Either field is null if the server leaves it
 * out.
 */
package ru.pelrorex.api.comments.object;

/**
 * The comment that a comment answers, as much of it as is shown above the answer.
 */
public class ParentCommentData {
    private String user_name;
    private String content;

    public String getUserName() {
        return user_name;
    }

    public String getContent() {
        return content;
    }
}

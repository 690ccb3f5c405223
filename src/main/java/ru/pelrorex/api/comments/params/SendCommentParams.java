/*
 * Mutable holder for posting a comment, filled through setters and read through getters. Only
 * sourceType starts with a value, and it has no setter.
 */
package ru.pelrorex.api.comments.params;

/**
 * A new comment: the document it belongs to, the comment it answers (if any), its text and the
 * session of the user who writes it.
 */
public class SendCommentParams {
    private String sid;
    /**
     * Boxed types, so an unset document id or class id is null rather than 0 and can be told apart
     * from a real value.
     */
    private Long docId;
    private Integer docClassId;
    private String parentCommentId;
    private String title;
    private String message;
    /**
     * Tells the server where the comment was written; always sent.
     */
    private String sourceType = "android";

    /**
     * The session accessors carry a Param suffix that the others lack; use these names when
     * setting or reading the session.
     */
    public String getSidParam() {
        return sid;
    }

    public void setSidParam(String sid) {
        this.sid = sid;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Integer getDocClassId() {
        return docClassId;
    }

    public void setDocClassId(Integer docClassId) {
        this.docClassId = docClassId;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSourceType() {
        return sourceType;
    }
}

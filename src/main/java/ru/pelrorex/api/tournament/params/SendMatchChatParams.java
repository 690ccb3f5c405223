/*
 * Holds the fields of one chat message to send. All of them are nullable wrappers that start as
 * null, and the setters store values as given, with no checks.
 */
package ru.pelrorex.api.tournament.params;

/**
 * A chat message to send. The session id comes from the logged-in user; without it nothing is
 * sent.
 */
public class SendMatchChatParams {

    private String mSid;
    private Integer mMatchId;
    private Integer mChatType;
    /**
     * Id of the last message the user has seen.
     */
    private Long mLastId;
    /**
     * Stored as given, with no trimming or length check here.
     */
    private String mMessage;

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public Integer getMatchId() {
        return mMatchId;
    }

    public void setMatchId(Integer matchId) {
        mMatchId = matchId;
    }

    public Integer getChatType() {
        return mChatType;
    }

    public void setChatType(Integer chatType) {
        mChatType = chatType;
    }

    public Long getLastId() {
        return mLastId;
    }

    public void setLastId(Long lastId) {
        mLastId = lastId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}

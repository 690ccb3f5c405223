/*
 * Gson model of a comment, read through BaseData. Unlike PostData, its rating counters have
 * setters, so the counts can be changed in place after loading.
 */
package ru.pelrorex.api.comments.object;

import ru.pelrorex.api.BaseData;

/**
 * One comment or forum post as the server sends it; the field names are the JSON keys.
 */
public class CommentData extends BaseData {
    private long id;
    private String user_name;
    /**
     * Empty rather than null when the reply has no text.
     */
    private String content = "";
    // stored in seconds, exposed in milliseconds by getPostedTime()
    private long posted_time;
    private int rate_total;
    private int rate_plus;
    private int rate_minus;
    /**
     * Null unless the comment answers another one.
     */
    private ParentCommentData parent_info;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Converts seconds to milliseconds.
     */
    @Override
    public long getPostedTime() {
        // For example, 90 seconds gives 90000 ms.
        return posted_time * 1000;
    }

    @Override
    public int getRateTotal() {
        return rate_total;
    }

    /**
     * The three rating setters change only this object; nothing here sends the values to the
     * server.
     */
    @Override
    public void setRateTotal(int rate_total) {
        this.rate_total = rate_total;
    }

    @Override
    public int getRatePlus() {
        return rate_plus;
    }

    @Override
    public void setRatePlus(int rate_plus) {
        this.rate_plus = rate_plus;
    }

    @Override
    public int getRateMinus() {
        return rate_minus;
    }

    @Override
    public void setRateMinus(int rate_minus) {
        this.rate_minus = rate_minus;
    }

    public ParentCommentData getParentInfo() {
        return parent_info;
    }
}

/*
 * Holds the mutable request parameters that API calls read: paging (from, count), filters
 * (category, tags, tag ids, year, month, date, season, tournament, forum) and the session id.
 * Numbers are stored as strings, with int views and Integer setters that convert. count starts at
 * "20". from starts null, and getIntFrom reads that as 0.
 */
package ru.pelrorex.api;

public class BaseParams {
    private String categoryId = null;
    private String tags = null;
    private String from = null;
    /**
     * The default page size is kept as the string "20".
     */
    private String count = String.valueOf(20);
    private String tagId;
    private String[] tagIds;
    private String year;
    private String month;
    private String date;

    private String mSeasonId;
    private String mTournamentId;
    private String sid;
    private String forumName;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFrom() {
        return from;
    }

    public Integer getIntFrom() {
        // A null from counts as 0; any other non-numeric string makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(from == null ? "0" : from);
    }

    public void setFrom(Integer from) {
        // A null Integer throws NullPointerException when it is unboxed for toString.
        this.from = Integer.toString(from);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void decreaseFrom() {
        // Goes through the int view: "5" becomes "4", and a null from becomes "-1".
        setFrom(getIntFrom() - 1);
    }

    public String getCount() {
        return count;
    }

    public Integer getIntCount() {
        // With the default count this gives 20; it throws NumberFormatException if count does not
        // parse.
        return Integer.parseInt(count);
    }

    public void setCount(Integer count) {
        // setCount(30) stores "30", which getCount then returns as a string.
        this.count = Integer.toString(count);
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String id) {
        tagId = id;
    }

    public void setTagIds(String[] ids) {
        tagIds = ids;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(String seasonId) {
        mSeasonId = seasonId;
    }

    public String getTournamentId() {
        return mTournamentId;
    }

    public void setTournamentId(String tournamentId) {
        mTournamentId = tournamentId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The session id, sent as the rm_sid cookie by the requests that need a logged-in user.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }
}

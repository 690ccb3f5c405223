/*
 * Holds the optional tournament id, tag, season id and month as strings; the int setters convert
 * with String.valueOf. Every field starts as "", so getters return "" rather than null until set.
 * Only setTag(String) and setMonth(String) can store null. TournamentApi sends any field that is
 * not null as a query parameter.
 */
package ru.pelrorex.api.tournament.params;

public class TournamentParams  {

    private String mId = "";
    private String mTag = "";
    private String mSeasonId = "";
    private String mMonth = "";

    public String getId() {
        return mId;
    }

    public void setId(int id) {
        mId = String.valueOf(id);
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTag(int tag) {
        mTag = String.valueOf(tag);
    }

    public String getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(int id) {
        mSeasonId = String.valueOf(id);
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String month){
        mMonth = month;
    }

    /**
     * Example: setMonth(3) stores "3", with no zero padding.
     */
    public void setMonth(int month){
        mMonth = String.valueOf(month);
    }
}

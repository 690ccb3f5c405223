/*
 * Adds the season and month to the inherited tag. Every value is kept as the text sent in the
 * request.
 */
package ru.pelrorex.api.team.params;

/**
 * A team tag with the season, and for the calendar the month (1..12, "" for the whole season).
 * Unset values are null and are not sent.
 */
public class TeamAndPlayerStatisticsParams extends TeamAndPlayerParams {

    private String mSeasonId;
    private String mMonth;

    public String getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(int seasonId) {
        mSeasonId = String.valueOf(seasonId);
    }

    public String getMonth() {
        return mMonth;
    }

    /**
     * The String overload lets a caller pass "" for the whole season, which the int overload
     * cannot express; setMonth(3) stores "3".
     */
    public void setMonth(String month) {
        mMonth = month;
    }

    public void setMonth(int month) {
        mMonth = String.valueOf(month);
    }
}

/*
 * Holds query settings for a match list as strings: category id, tournament id, offset, page size
 * and day. Unlike the tournament list settings, no field has a default, so each one starts null.
 * The day uses the yyyyMMdd pattern. Every write path for the day ends in the same string field,
 * whether it starts as text, a Calendar or epoch milliseconds. The milliseconds overload builds a
 * Calendar in the default time zone and hands it to the Calendar overload, which formats it
 * through the instance's formatter.
 */
package ru.pelrorex.api.tournament.params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MatchesParams {

    private String categoryId;
    private String tournamentId;
    private String from;
    private String count;
    private String date;

    private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    private Calendar calendar = Calendar.getInstance();

    public static final String DATE_FORMAT = "yyyyMMdd";
    public static final String DATE = "date";
    public static final String CATEGORY_ID = "category_id";
    public static final String TOURNAMENT_ID = "tournament_id";


    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    /**
     * Returns this instance's single Calendar, refilled on each call, so callers share and
     * overwrite one object. The result is null when the stored text does not parse as year, month
     * and day digits; the date starts null, so it must be set before this is called.
     */
    public Calendar getCalendarDate() {
        Calendar resultDate = null;
        try {
            calendar.setTime(sdf.parse(date));
            resultDate = calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    public void setDate(Calendar cal) {
        date = sdf.format(cal.getTime());
    }

    public void setDate(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        setDate(cal);
    }


    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    /**
     * Because every id, offset and count starts null, these Integer getters throw
     * NumberFormatException until a value has been set, and a non-numeric value throws the same
     * way.
     */
    public Integer getIntCategoryId() { return Integer.parseInt(categoryId); }

    public void setCategoryId(Integer categoryId) { this.categoryId = Integer.toString(categoryId); }


    public String getTournamentId() { return tournamentId; }

    public void setTournamentId(String tournamentId) { this.tournamentId = tournamentId; }

    public Integer getIntTournamentId() { return Integer.parseInt(tournamentId); }

    public void setTournamentId(Integer tournamentId) { this.tournamentId = Integer.toString(tournamentId); }


    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public Integer getIntFrom() { return Integer.parseInt(from); }

    public void setFrom(Integer from) { this.from = Integer.toString(from); }


    public String getCount() { return count; }

    public void setCount(String count) { this.count = count; }

    public Integer getIntCount() { return Integer.parseInt(count); }

    public void setCount(Integer count) { this.count = Integer.toString(count); }
}

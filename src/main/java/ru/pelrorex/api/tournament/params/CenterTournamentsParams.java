/*
 * Holds query settings for a tournament list as strings: a category id, a start offset, a page
 * size and a day. Every value has a default, so a fresh instance is usable at once: category "0",
 * offset "0", size "10" and today's date. Paired overloads let callers read and write each value
 * either as text or as a number. The date can be read and written either as dd.MM.yyyy text or as
 * a Calendar, which is parsed through a formatter that this instance owns.
 */
package ru.pelrorex.api.tournament.params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.beshkenadze.android.utils.MyDateUtils;

public class CenterTournamentsParams {

    private String categoryId = "0";
    private String from = "0";
    private String count = String.valueOf(10);
    /**
     * DATE_FORMAT is a compile-time constant, so referring to it above its declaration still
     * yields the pattern.
     */
    private String date = MyDateUtils.formatTimestamp(DATE_FORMAT, new Date());

    private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    private Calendar calendar = Calendar.getInstance();

    public static final String DATE_FORMAT = "dd.MM.yyyy";
    public static final String DATE = "date";
    public static final String CATEGORY_ID = "category_id";
    public static final String FROM = "from";
    public static final String COUNT = "count";


    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    /**
     * Parses the stored text into the one Calendar this instance owns, so each call returns that
     * same object and a later call overwrites values a caller may still hold. Text that does not
     * match day.month.year prints the exception and gives null.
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
        date = MyDateUtils.formatTimestamp(DATE_FORMAT, cal.getTimeInMillis());
    }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    /**
     * Integer.parseInt throws NumberFormatException when the text is not a whole number, and the
     * Integer setters throw NullPointerException on null because Integer.toString unboxes its
     * argument.
     */
    public Integer getIntCategoryId() { return Integer.parseInt(categoryId); }
    public void setCategoryId(Integer categoryId) { this.categoryId = Integer.toString(categoryId); }


    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }

    public Integer getIntFrom() { return Integer.parseInt(from); }
    public void setFrom(Integer from) { this.from = Integer.toString(from); }


    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }

    public Integer getIntCount() { return Integer.parseInt(count); }
    public void setCount(Integer count) { this.count = Integer.toString(count); }
}

/*
 * Gson target for player data, read-only through its getters; only getBirthDateCalendar derives a
 * value, parsing the birth date text into a Calendar. The flag list and statistics rows are
 * returned as the same lists Gson built.
 */
package ru.pelrorex.api.team.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;

/**
 * A player (player_info.json, team_lineup.json, and the player of a statistics row). Height and
 * weight come as text, "" when unknown.
 */
public class PlayerInfoData {
    private int id;
    private int tag_id;
    private String name;
    private String avatar;
    private String team_name;
    private int team_tag;
    /**
     * Role, for example "Вратарь", "Защитник", "Нападающий".
     */
    private String position;
    /**
     * Kept as text, so the number is shown exactly as sent.
     */
    private String number;
    private String height;
    private String weight;
    /**
     * Birth date as dd.MM.yyyy.
     */
    private String birth_date;
    private List<CountryFlag> flag;
    /**
     * The player's statistics, one row per season and tournament. Only player_info.json has them.
     */
    private List<TournamentStatisticsItemData> stats;

    public int getId() { return id; }

    public int getTagId() { return tag_id; }

    public String getName() { return name; }

    public String getAvatar() { return avatar; }

    public String getTeamName() { return team_name; }

    public int getTeamTag() { return team_tag; }

    public String getPosition() { return position; }

    public String getNumber() { return number; }

    public String getHeight() { return height; }

    public String getWeight() { return weight; }

    public String getBirthDate() { return birth_date; }

    /**
     * Null when the birth date is missing or not in dd.MM.yyyy form.
     */
    public Calendar getBirthDateCalendar() {
        if (birth_date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // A new SimpleDateFormat per call means no formatter is shared between threads. The
            // format is lenient and parses from the start without requiring the whole text, so a
            // 31st of February rolls over into early March and trailing characters are ignored;
            // the result is in the default time zone.
            calendar.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(birth_date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null when the player has no flags.
     */
    public List<CountryFlag> getFlag() { return flag; }

    /**
     * Null when the reply had no stats key, so check before iterating.
     */
    public List<TournamentStatisticsItemData> getStats() { return stats; }
}

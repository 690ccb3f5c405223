/*
 * Build-wide constants read from BuildConfig, plus one list derived from them at class load. The
 * static block turns each configured Tournament into a TournamentShortData, so sTeamTournaments
 * has the same length and order as TOURNAMENTS.
 */
package ru.pelrorex.api;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.model.Tournament;

/**
 * Values that define this build of the app: its template, tournaments, feed tags and sports.
 */
public class DEFINED {

    /**
     * The two template kinds a build can be made with; TEMPLATE_TYPE holds the one chosen in
     * BuildConfig.
     */
    public enum TemplateType {
        TOURNAMENT, TOURNAMENT_EXTENDED
    }

    public static final TemplateType TEMPLATE_TYPE = BuildConfig.TEMPLATE_TYPE;

    /**
     * Tournaments of the action bar spinner on the calendar. Empty means the calendar falls back
     * to TEMPLATE_TOURNAMENT_ID.
     */
    public static final List<Tournament> TOURNAMENTS = BuildConfig.TOURNAMENTS;

    /**
     * Tournament id of the regular season (tag 4084863), used when TOURNAMENTS is empty.
     */
    public static final String TEMPLATE_TOURNAMENT_ID = "107";

    /**
     * Tags of the "all news" feed entry.
     */
    public static final String[] FEED_TAGS = BuildConfig.FEED_TAG_IDS;

    /**
     * Sport categories with tables and statistics: 208 football, 209 hockey.
     */
    public static final int[] SUPPORTED_CATEGORIES = {208, 209};

    /**
     * The tournament selector of the team profile, built from TOURNAMENTS. Each entry's id is the
     * tournament's tag, because the profile asks for seasons by tag.
     */
    public static final List<TournamentShortData> sTeamTournaments = new ArrayList<TournamentShortData>();

    static {
        // Runs once, when the class is initialised; later changes to TOURNAMENTS do not reach this
        // list.
        for (Tournament tournament : TOURNAMENTS) {
            TournamentShortData data = new TournamentShortData();
            // The cast narrows tagId to the int id that TournamentShortData stores.
            data.setId((int) tournament.tagId);
            data.setName(tournament.name);
            sTeamTournaments.add(data);
        }
    }

    private DEFINED() {
    }
}

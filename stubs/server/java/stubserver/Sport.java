// The stand-in for the sports API server: its statistics part (tournaments, seasons, calendars,
// matches with live text, statistics and chat, standings, teams, players, search, betting odds).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.ApiServer.*;

/**
 * Data: teams.json, players.json, tournaments.json. Dates are relative, so the calendar always has
 * games around today: a season's "back" is how many years before the current one it is, and a
 * match is played "day" days from today ("back" years ago) at "at". A match ("t" tournament, "s"
 * season, "h" home and "g" guest team tags, "score", "ot" overtime, "so" shootout goals, optional
 * "stage", "status", "odds", "events", "stats", "chat") has not started before its time, is live
 * for 150 minutes (score, live text and statistics growing with the time played), then finished.
 * Standings are counted from the finished games. A player's stats rows are per season ("s") and
 * tournament ("t"). Season lists come oldest first.
 */
final class Sport {

    private static final String API = "/stat/export/iphone/";
    private static final long GAME = 150 * 60;
    /** The statistics lists: name, and the row key they are sorted by (best first). */
    private static final String[][] LISTS = {{"bombardier", "points"}, {"goal_passes", "goal_passes"},
            {"violation", "penalty_time"}, {"utility", "utility"}, {"time", "time"}, {"whitewash", "whitewash"}, {"save", "save_percent"}};

    private final Map<Long, JsonObject> mTeams = new LinkedHashMap<>();
    private final List<JsonObject> mPlayers, mTournaments, mSeasons, mMatches;

    Sport(File dir) throws Exception {
        list(read(dir, "teams.json"), "teams").forEach(t -> mTeams.put(num(t, "tag"), t));
        mPlayers = list(read(dir, "players.json"), "players");
        JsonObject data = read(dir, "tournaments.json");
        mTournaments = list(data, "tournaments");
        mSeasons = list(data, "seasons");
        mMatches = list(data, "matches");
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        for (JsonObject season : mSeasons) {
            int year = today.get(Calendar.YEAR) - (today.get(Calendar.MONTH) < Calendar.JULY ? 1 : 0) - (int) num(season, "back");
            put(season, "start_year", year, "name", year + "/" + (year + 1));
        }
        for (JsonObject match : mMatches) {
            Calendar time = (Calendar) today.clone();
            String[] at = str(match, "at").split(":");
            time.add(Calendar.YEAR, -(int) num(byId(mSeasons, num(match, "s")), "back"));
            time.add(Calendar.DAY_OF_MONTH, (int) num(match, "day"));
            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
            time.set(Calendar.MINUTE, Integer.parseInt(at[1]));
            put(match, "time", time.getTimeInMillis() / 1000, "chat", match.has("chat") ? null : new JsonArray());
            list(match, "chat").forEach(m -> m.addProperty("posted_time", now() - 60 * m.remove("ago").getAsLong()));
        }
    }

    void routes(Map<String, Function<Req, Object>> routes) {
        routes.put(API + "stat_table.json", this::table);
        routes.put(API + "match_online.json", r -> online(r, true));
        routes.put(API + "match_preview.json", r -> online(r, false));
        routes.put(API + "match_stat.json", this::matchStat);
        routes.put(API + "match_chat.json", r -> {
            JsonObject m = byId(mMatches, id(r, "id"));
            List<JsonObject> chat = m == null ? null : list(m, "chat");
            if (m == null) {
                return "";
            }
            chat.sort(Comparator.comparingLong(c -> -num(c, "id")));
            return obj("messages", arr(page(chat, r)), "total_count", chat.size());
        });
        routes.put("/stat/export/iphonechat/add", this::addChat);
        routes.put(API + "tournament_info.json", r -> {
            JsonObject t = tournament(r.any("tournament", "tag"));
            return t == null ? "" : tournamentInfo(t);
        });
        routes.put(API + "tournaments.json", r -> tournaments(r, t -> true));
        routes.put(API + "popular_tournaments.json", r -> tournaments(r, t -> flag(t, "popular")));
        routes.put(API + "tournament_stat_seasons.json", r -> {
            String asked = r.any("tournament", "tournament_id", "tag");
            JsonObject t = tournament(asked);
            return arr(where(mSeasons, s -> asked == null || t != null && has(s, t)), s -> season(s, t));
        });
        routes.put(API + "tournament_calendar.json", this::calendar);
        routes.put(API + "matches.json", this::byDate);
        routes.put(API + "tournament_stat.json", r -> {
            JsonObject t = tournament(r.any("tournament", "tag"));
            JsonObject s = t == null ? null : season(r.p("season_id"), t);
            return stats(p -> true, row -> s != null && num(row, "s") == num(s, "id") && num(row, "t") == num(t, "id"));
        });
        routes.put(API + "team_calendar.json", this::teamCalendar);
        routes.put(API + "team_seasons.json", r -> arr(where(mSeasons, s -> mMatches.stream()
                .anyMatch(m -> num(m, "s") == num(s, "id") && plays(m, r.p("tag")))), s -> season(s, null)));
        routes.put(API + "team_stat.json", r -> {
            JsonObject s = season(r.p("season_id"), null);
            return stats(p -> is(p, "team", r.p("tag")), row -> s != null && num(row, "s") == num(s, "id"));
        });
        routes.put(API + "team_lineup.json", r -> arr(where(mPlayers, p -> is(p, "team", r.p("tag"))), p -> player(p, false)));
        routes.put(API + "player_info.json", r -> {
            JsonObject p = first(mPlayers, x -> is(x, "tag", r.p("tag")));
            return p == null ? "" : player(p, true);
        });
        routes.put(API + "search_teams.json", r -> search(1, r.p("query")));
        routes.put(API + "search_tags.json", r -> search(0, r.p("query")));
        routes.put(API + "search_subscriptions.json", r -> search(r.i("type", 0), r.p("query")));
        routes.put(API + "winline.json", r -> obj("matches", arr(where(mMatches, m -> m.has("odds") && part(m) == 0), m -> {
            JsonArray odds = m.getAsJsonArray("odds");
            return obj("id", m.get("id"), "time", m.get("time"), "command1", team(m, "h").get("name"), "command2", team(m, "g").get("name"),
                    "odds", obj("1", odds.get(0), "X", odds.get(1), "2", odds.get(2)));
        })));
    }

    private static JsonObject byId(List<JsonObject> items, long id) {
        return first(items, i -> num(i, "id") == id);
    }

    private static long id(Req r, String name) {
        return r.p(name) == null ? -1 : Long.parseLong(r.p(name));
    }

    /**
     * A tournament by its id or by its tag.
     */
    private JsonObject tournament(String idOrTag) {
        return first(mTournaments, t -> is(t, "id", idOrTag) || is(t, "tag", idOrTag));
    }

    private static boolean has(JsonObject season, JsonObject tournament) {
        return season.getAsJsonArray("tournaments").contains(tournament.get("id"));
    }

    /**
     * The season of the id, or without one the latest season (of the tournament, when given).
     */
    private JsonObject season(String id, JsonObject tournament) {
        List<JsonObject> seasons = where(mSeasons, s -> tournament == null || has(s, tournament));
        return id != null ? byId(mSeasons, Long.parseLong(id)) : seasons.isEmpty() ? null : seasons.get(seasons.size() - 1);
    }

    private JsonObject season(JsonObject season, JsonObject selected) {
        return obj("id", season.get("id"), "name", season.get("name"), "start_year", season.get("start_year"),
                "tournaments", arr(season.getAsJsonArray("tournaments").asList(), id -> {
                    JsonObject t = byId(mTournaments, id.getAsLong());
                    return obj("id", t.get("id"), "name", t.get("name"), "playoff_type", t.get("playoff_type"), "selected", t == selected);
                }));
    }

    private static JsonArray flags(JsonElement ids) {
        return arr(ids.isJsonArray() ? ids.getAsJsonArray().asList() : List.of(ids), f -> obj("flag_id", f));
    }

    private JsonObject tournamentInfo(JsonObject t) {
        return obj("id", t.get("id"), "name", t.get("name"), "name_latin", t.get("name_latin"), "logo", img("tournament_" + num(t, "id")),
                "site", "https://www.pelrorex.ru/tournament/" + num(t, "id") + "/", "type", t.get("type"), "flags", flags(t.get("flags")));
    }

    /**
     * The tournaments of category_id (208 football, 209 hockey; 0 or none: all) that pass the filter.
     */
    private JsonArray tournaments(Req r, Predicate<JsonObject> filter) {
        int category = r.i("category_id", 0);
        return arr(where(mTournaments, t -> filter.test(t) && (category == 0 || category == (t.has("category_id") ? num(t, "category_id") : 209))),
                this::tournamentInfo);
    }

    private JsonObject team(JsonObject match, String side) {
        return mTeams.get(num(match, side));
    }

    private static boolean plays(JsonObject match, String tag) {
        return is(match, "h", tag) || is(match, "g", tag);
    }

    /**
     * How much of a match is played by now: 0 not started (or held back by its status), 1 finished.
     */
    private static double part(JsonObject match) {
        long played = now() - num(match, "time");
        return match.has("status") || played < 0 ? 0 : Math.min(1, played / (double) GAME);
    }

    private static long at(JsonObject match, String key, int side) {
        return match.has(key) ? match.getAsJsonArray(key).get(side).getAsLong() : 0;
    }

    /**
     * The match as MatchData and TeamProfileMatch read it, in its state at this moment.
     */
    private JsonObject match(JsonObject m) {
        double part = part(m);
        String status = m.has("status") ? str(m, "status") : part == 0 ? "не начался" : part == 1 ? "завершен" : (1 + (int) (part * 3)) + "-й период";
        JsonObject t = byId(mTournaments, num(m, "t"));
        JsonObject[] sides = new JsonObject[2];
        for (int i = 0; i < 2; i++) {
            JsonObject team = team(m, i == 0 ? "h" : "g");
            sides[i] = obj("name", team.get("name"), "tag_id", team.get("tag").getAsString(), "score", (long) (at(m, "score", i) * part),
                    "penalty_win", part == 1 ? at(m, "so", i) : 0, "logo", img("team_" + num(team, "tag")));
        }
        return obj("id", m.get("id"), "tournament_id", t.get("id"), "tournament_name", t.get("name"), "category_id", 209,
                "status_name", status, "state", part > 0 && part < 1 ? "онлайн" : status, "time", m.get("time"),
                "overtime", part == 1 && flag(m, "ot"), "command1", sides[0], "command2", sides[1]);
    }

    private JsonArray matches(List<JsonObject> matches) {
        matches.sort(Comparator.comparingLong(m -> num(m, "time")));
        return arr(matches, this::match);
    }

    /**
     * True for a month parameter (1..12) that is missing or names the month of the match.
     */
    private static boolean inMonth(JsonObject match, String month) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(num(match, "time") * 1000);
        return month == null || Integer.parseInt(month) == time.get(Calendar.MONTH) + 1;
    }

    /**
     * A match with the live text so far (messages) or its header alone (preview).
     */
    private Object online(Req r, boolean messages) {
        JsonObject m = byId(mMatches, id(r, "id"));
        if (m == null) {
            return "";
        }
        double part = part(m);
        return put(match(m), "messages", messages ? arr(where(m.has("events") ? list(m, "events") : new ArrayList<>(),
                e -> part > 0 && Integer.parseInt(str(e, "minute")) <= part * 60)) : null);
    }

    private Object matchStat(Req r) {
        JsonObject m = byId(mMatches, id(r, "id"));
        double part = m == null ? 0 : part(m);
        return m == null ? "" : obj("stats", arr(m.has("stats") && part > 0 ? m.getAsJsonArray("stats").asList() : List.of(), e -> {
            JsonArray row = e.getAsJsonArray();
            return obj("name", row.get(0), "command1", Math.round(row.get(1).getAsLong() * part) + "", "command2", Math.round(row.get(2).getAsLong() * part) + "");
        }));
    }

    /**
     * A logged-in reader's chat message: 200, else 403 (no session), 404 (no such match) or 400
     * (empty message).
     */
    private Object addChat(Req r) {
        JsonObject m = byId(mMatches, id(r, "match_id"));
        if (r.account == null || m == null || r.p("message") == null || r.p("message").trim().isEmpty()) {
            return r.account == null ? 403 : m == null ? 404 : 400;
        }
        long id = list(m, "chat").stream().mapToLong(c -> num(c, "id")).max().orElse(0) + 1;
        m.getAsJsonArray("chat").add(obj("id", id, "user_name", r.account.get("name"), "content", html(r.p("message")), "posted_time", now()));
        return obj("success", true, "id", id);
    }

    /**
     * The tournament's matches of a season (the latest without season_id) and month, by stage.
     */
    private Object calendar(Req r) {
        JsonObject t = tournament(r.any("tournament", "tag"));
        JsonObject s = t == null ? null : season(r.p("season_id"), t);
        Map<String, List<JsonObject>> stages = new LinkedHashMap<>();
        where(mMatches, m -> s != null && num(m, "t") == num(t, "id") && num(m, "s") == num(s, "id") && inMonth(m, r.p("month"))).stream()
                .sorted(Comparator.comparingLong(m -> num(m, "time")))
                .forEach(m -> stages.computeIfAbsent(m.has("stage") ? str(m, "stage") : str(t, "name"), k -> new ArrayList<>()).add(m));
        return arr(stages.keySet(), stage -> obj("stage_name", stage, "matches", matches(stages.get(stage))));
    }

    /**
     * The matches of a day (date as yyyyMMdd, dd.MM.yyyy or yyyy-MM-dd; today without one) of a
     * tournament (of all without tournament_id).
     */
    private Object byDate(Req r) {
        String date = r.p("date");
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(date == null ? day.getTime()
                    : new SimpleDateFormat(date.contains(".") ? "dd.MM.yyyy" : date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd").parse(date));
        } catch (java.text.ParseException e) {
            return 400;
        }
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long from = day.getTimeInMillis() / 1000;
        day.add(Calendar.DAY_OF_MONTH, 1);
        long to = day.getTimeInMillis() / 1000;
        JsonObject t = tournament(r.p("tournament_id"));
        return matches(where(mMatches, m -> (t == null || num(m, "t") == num(t, "id")) && num(m, "time") >= from && num(m, "time") < to));
    }

    /**
     * A team's matches of a season and month; with count and no season, that many around now
     * (from the last finished one on).
     */
    private Object teamCalendar(Req r) {
        List<JsonObject> matches = where(mMatches, m -> plays(m, r.p("tag")) && inMonth(m, r.p("month"))
                && (r.p("season_id") == null || is(m, "s", r.p("season_id"))));
        matches.sort(Comparator.comparingLong(m -> num(m, "time")));
        if (r.p("count") != null && r.p("season_id") == null) {
            int count = r.i("count", 3);
            int start = Math.max(0, Math.min(where(matches, m -> part(m) == 1).size() - 1, matches.size() - count));
            matches = matches.subList(start, Math.min(matches.size(), start + count));
        }
        return obj("matches", matches(new ArrayList<>(matches)));
    }

    /**
     * Standings of a season's regular tournament, counted from its finished matches: 2 points for
     * a win, 1 for a loss in overtime or shootout; ranked by points, goal difference, goals.
     */
    private Object table(Req r) {
        JsonObject s = byId(mSeasons, id(r, "id"));
        JsonObject regular = s == null ? null : first(mTournaments, t -> has(s, t) && num(t, "playoff_type") == 0);
        if (regular == null) {
            return "";
        }
        // games, wins, wins_ot, wins_b, losses_b, losses_ot, losses, goals_scored, goals_missed, points
        Map<Long, long[]> rows = new LinkedHashMap<>();
        mTeams.keySet().forEach(tag -> rows.put(tag, new long[10]));
        for (JsonObject m : where(mMatches, m -> num(m, "s") == num(s, "id") && num(m, "t") == num(regular, "id") && part(m) == 1)) {
            long[] score = {at(m, "score", 0), at(m, "score", 1)};
            boolean homeWins = score[0] > score[1] || score[0] == score[1] && at(m, "so", 0) > at(m, "so", 1);
            int kind = m.has("so") ? 2 : flag(m, "ot") ? 1 : 0;
            for (int i = 0; i < 2; i++) {
                long[] row = rows.get(num(m, i == 0 ? "h" : "g"));
                boolean wins = (i == 0) == homeWins;
                row[0]++;
                row[wins ? 1 + kind : 6 - kind]++;
                row[7] += score[i];
                row[8] += score[1 - i];
                row[9] += wins ? 2 : kind > 0 ? 1 : 0;
            }
        }
        List<Long> order = new ArrayList<>(rows.keySet());
        order.sort(Comparator.comparingLong((Long tag) -> -rows.get(tag)[9])
                .thenComparingLong(tag -> rows.get(tag)[8] - rows.get(tag)[7]).thenComparingLong(tag -> -rows.get(tag)[7]));
        Map<String, Integer> places = new LinkedHashMap<>();
        JsonArray commands = new JsonArray();
        for (Long tag : order) {
            JsonObject team = mTeams.get(tag);
            long[] v = rows.get(tag);
            commands.add(obj("tag_id", tag, "name", team.get("name"), "logo", img("team_" + tag), "place", commands.size() + 1,
                    "group_name", team.get("div"), "group_place", places.merge(str(team, "div"), 1, Integer::sum),
                    "conference_name", team.get("conf"), "conference_place", places.merge(str(team, "conf"), 1, Integer::sum),
                    "games", v[0], "wins", v[1], "wins_ot", v[2], "wins_b", v[3], "draws", 0, "losses_b", v[4], "losses_ot", v[5],
                    "losses", v[6], "goals_scored", v[7], "goals_missed", v[8], "points", v[9]));
        }
        return obj("table_name", str(regular, "name") + " " + str(s, "name"), "commands", commands);
    }

    /**
     * A player as PlayerInfoData reads it, with the stats rows or without.
     */
    private JsonObject player(JsonObject p, boolean stats) {
        JsonObject team = mTeams.get(num(p, "team"));
        return obj("id", p.get("tag"), "tag_id", p.get("tag"), "name", p.get("name"), "avatar", img("player_" + num(p, "tag")),
                "team_name", team.get("name"), "team_tag", team.get("tag"), "position", p.get("pos"), "number", p.get("num"),
                "height", p.get("h"), "weight", p.get("w"), "birth_date", p.get("born"), "flag", flags(p.get("flag")),
                "stats", stats ? arr(list(p, "stats"), row -> item(null, row)) : null);
    }

    /**
     * A statistics row with its season and tournament names, points and save percentage.
     */
    private JsonObject item(JsonObject player, JsonObject row) {
        JsonObject o = obj("player", player == null ? null : player(player, false), "season_name", byId(mSeasons, num(row, "s")).get("name"),
                "tournament_name", byId(mTournaments, num(row, "t")).get("name"));
        row.entrySet().stream().filter(e -> !e.getKey().matches("[st]")).forEach(e -> o.add(e.getKey(), e.getValue()));
        long saves = num(row, "saves");
        return put(o, "points", row.has("goals") ? num(row, "goals") + num(row, "goal_passes") : null,
                "save_percent", row.has("saves") ? String.format(Locale.US, "%.1f", 100.0 * saves / (saves + num(row, "goals_missed"))) : null);
    }

    /**
     * The statistics lists over the rows that pass the filter of the players that pass theirs;
     * each list takes the rows with its key, best first.
     */
    private JsonObject stats(Predicate<JsonObject> players, Predicate<JsonObject> rows) {
        List<JsonObject> items = new ArrayList<>();
        where(mPlayers, players).forEach(p -> where(list(p, "stats"), rows).forEach(row -> items.add(item(p, row))));
        JsonObject result = new JsonObject();
        for (String[] list : LISTS) {
            List<JsonObject> sorted = where(items, i -> i.has(list[1]));
            sorted.sort(Comparator.comparingDouble(i -> -value(str(i, list[1]))));
            result.add(list[0], arr(sorted));
        }
        return result;
    }

    /**
     * A number, or a time "m:ss" in seconds.
     */
    private static double value(String text) {
        String[] parts = text.split(":");
        return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : Double.parseDouble(text);
    }

    /**
     * Tags whose name has the query (case aside): type 1 teams, 2 players, 3 tournaments, else all.
     */
    private JsonArray search(int type, String query) {
        List<JsonObject> tags = new ArrayList<>();
        boolean all = type < 1 || type > 3;
        if (all || type == 1) {
            mTeams.values().forEach(t -> tags.add(obj("tag_id", t.get("tag"), "tag_name", t.get("name"), "sport_name", "Хоккей", "type", "team")));
        }
        if (all || type == 2) {
            mPlayers.forEach(p -> tags.add(obj("tag_id", p.get("tag"), "tag_name", p.get("name"), "sport_name", "Хоккей", "type", "")));
        }
        if (all || type == 3) {
            mTournaments.forEach(t -> tags.add(obj("tag_id", t.get("tag"), "tag_name", t.get("name"),
                    "sport_name", t.has("category_id") ? "Футбол" : "Хоккей", "type", "tournament")));
        }
        return arr(where(tags, t -> query != null && str(t, "tag_name").toLowerCase().contains(query.toLowerCase())));
    }
}

/*
 * Issues one request per method to the team and player endpoints, adding the tag and, where
 * relevant, the season and month only when they are set. Replies are parsed by one Gson instance
 * per TeamAndPlayerApi. Endpoints that send a bare JSON array use a TypeToken, while the calendar
 * reply is unwrapped from TeamProfileMatchList. Every method except getPlayerInfo turns a failure
 * into an empty value, so callers can iterate without null checks.
 */
package ru.pelrorex.api.team;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.feed.object.TeamProfileMatchList;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.common.MyLogger;

/**
 * Team and player requests. Like TournamentApi, each method logs its request, maps the JSON reply
 * with Gson, and prints and swallows any exception, returning its fallback value.
 */
public class TeamAndPlayerApi {

	/**
	 * Created in the constructor and used by every method; a Gson instance can be shared across
	 * threads.
	 */
	private Gson mGson;

	public TeamAndPlayerApi() {
		mGson = new Gson();
	}

	/**
	 * Null when the request or parsing fails.
	 */
	public PlayerInfoData getPlayerInfo(TeamAndPlayerParams params) {
		PlayerInfoData result = null;
		try {
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/player_info.json");
			// A null params object throws here, inside the try, so it ends in the same fallback as
			// a network error.
			if (params.getTag() != null) rest.addParam("tag", params.getTag());
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), PlayerInfoData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The players of a team. Never null; failures give an empty list.
	 */
	public ArrayList<PlayerInfoData> getTeamLineup(TeamAndPlayerParams params) {
		ArrayList<PlayerInfoData> result = null;
		try {
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/team_lineup.json");
			if (params.getTag() != null) rest.addParam("tag", params.getTag());
			MyLogger.i("rest:" + rest.exportRequestString());
			// The anonymous TypeToken subclass keeps the element type, which a plain class literal
			// would lose. Gson builds an ArrayList for a List type, so the result fits the
			// ArrayList variable.
			result = mGson.fromJson(rest.getRequest(), new TypeToken<List<PlayerInfoData>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fromJson gives null for an empty body, so an empty reply and a failed request both end
		// here as an empty list.
		return result == null ? new ArrayList<PlayerInfoData>() : result;
	}

	/**
	 * The seasons a team played, in the API's order. Never null; failures give an empty list.
	 */
	public ArrayList<SeasonData> getTeamSeasons(TeamAndPlayerParams params) {
		ArrayList<SeasonData> result = null;
		try {
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/team_seasons.json");
			if (params.getTag() != null) rest.addParam("tag", params.getTag());
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), new TypeToken<List<SeasonData>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result == null ? new ArrayList<SeasonData>() : result;
	}

	/**
	 * A team's matches of a season, or of one month of it. Never null; failures give an empty
	 * list.
	 */
	public ArrayList<TeamProfileMatch> getTeamCalendar(TeamAndPlayerStatisticsParams params) {
		// Created before the try so that, whatever fails later, the method still returns this
		// list, which stays empty unless addAll succeeded.
		ArrayList<TeamProfileMatch> result = new ArrayList<TeamProfileMatch>();
		try {
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/team_calendar.json");
			if (params.getTag() != null) rest.addParam("tag", params.getTag());
			if (params.getSeasonId() != null) rest.addParam("season_id", params.getSeasonId());
			// month is sent only when set, which narrows the season to one month.
			if (params.getMonth() != null) rest.addParam("month", params.getMonth());
			MyLogger.i("rest:" + rest.exportRequestString());
			TeamProfileMatchList list = mGson.fromJson(rest.getRequest(), TeamProfileMatchList.class);
			// A null reply, or a reply without a matches key, makes this throw a
			// NullPointerException, which the catch turns into an empty list.
			result.addAll(Arrays.asList(list.getMatches()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Player statistics of a team's season. Never null; failures give an empty
	 * TournamentStatisticsData.
	 */
	public TournamentStatisticsData getTeamStatistics(TeamAndPlayerStatisticsParams params) {
		TournamentStatisticsData result = null;
		try {
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/team_stat.json");
			if (params.getTag() != null) rest.addParam("tag", params.getTag());
			if (params.getSeasonId() != null) rest.addParam("season_id", params.getSeasonId());
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), TournamentStatisticsData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty TournamentStatisticsData stands in for a failed or empty reply.
		return result == null ? new TournamentStatisticsData() : result;
	}
}

/*
 * Three static calls each send a GET to a fixed JSON export endpoint and return the parsed body as
 * a typed list. Each one adds a query parameter only for the `BaseParams` fields it uses that are
 * non-null, logs the request string, then parses the body with a fresh Gson. A request or parse
 * exception is logged and turned into an empty `ArrayList`. If Gson itself returns null for a null
 * or empty body, that null reaches the caller. No state is shared between calls.
 */
package ru.pelrorex.api.calendar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.calendar.object.TournamentCalendarDataNew;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;

public class CalendarApi {
	/**
	 * Sends only `tag` and `tournament_id`. For example, a `tagId` with a null `tournamentId`
	 * yields a request carrying just `tag`. Other `BaseParams` fields are ignored here.
	 */
	public static List<SeasonData> getTournamentSeasons(BaseParams params) {
		List<SeasonData> seasonDatas = null;

		RestClient rest = new RestClient(
				"https://www.pelrorex.ru/stat/export/iphone/tournament_stat_seasons.json");

		if (params.getTagId() != null) {
			rest.addParam("tag", params.getTagId());
		}

		if (params.getTournamentId() != null) {
			rest.addParam("tournament_id", params.getTournamentId());
		}

		MyLogger.i("rest: " + rest.exportRequestString());

		Gson gson = new Gson();

		try {
			String data = rest.getRequest();
			// The anonymous `TypeToken` subclass keeps the generic `List<SeasonData>` type at
			// runtime, so Gson builds `SeasonData` elements rather than generic maps.
			seasonDatas = gson.fromJson(data,
					new TypeToken<List<SeasonData>>() {
					}.getType());
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);

			// Failure gives an empty, mutable list, so callers can iterate or add without a null
			// check on this path.
			seasonDatas = new ArrayList<SeasonData>();
		}

		return seasonDatas;
	}

	/**
	 * Filters by `tag`, `season_id` and `month`. Unlike the other two calls, a tournament id set
	 * on `params` is not sent.
	 */
	public static List<TournamentCalendarDataNew> getTournamentMatches(
			BaseParams params) {
		List<TournamentCalendarDataNew> tournamentMatchesDatas = null;

		RestClient rest = new RestClient(
				"https://www.pelrorex.ru/stat/export/iphone/tournament_calendar.json");

		if (params.getTagId() != null) {
			rest.addParam("tag", params.getTagId());
		}

		if (params.getSeasonId() != null) {
			rest.addParam("season_id", params.getSeasonId());
		}

		if (params.getMonth() != null) {
			rest.addParam("month", params.getMonth());
		}

		MyLogger.i("rest: " + rest.exportRequestString());

		Gson gson = new Gson();

		try {
			String data = rest.getRequest();

			tournamentMatchesDatas = gson
					.fromJson(
							data,
							new TypeToken<List<TournamentCalendarDataNew>>() {
							}.getType());
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);

			tournamentMatchesDatas = new ArrayList<TournamentCalendarDataNew>();
		}

		return tournamentMatchesDatas;
	}

	/**
	 * Filters by `tournament_id` and `date`, and leaves out `tag`. The body is parsed straight
	 * into `MatchData` elements.
	 */
	public static List<MatchData> getTournamentMatchesByDate(BaseParams params) {
		List<MatchData> tournamentMatchesDatas = null;

		RestClient rest = new RestClient(
				"https://www.pelrorex.ru/stat/export/iphone/matches.json");

		if (params.getTournamentId() != null) {
			rest.addParam("tournament_id", params.getTournamentId());
		}

		if (params.getDate() != null) {
			rest.addParam("date", params.getDate());
		}

		MyLogger.i("rest: " + rest.exportRequestString());

		Gson gson = new Gson();

		try {
			String data = rest.getRequest();

			tournamentMatchesDatas = gson.fromJson(data,
					new TypeToken<List<MatchData>>() {
					}.getType());
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);

			tournamentMatchesDatas = new ArrayList<MatchData>();
		}

		return tournamentMatchesDatas;
	}
}

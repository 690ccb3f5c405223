/*
 * Fetches tournament, match and chat data from one JSON statistics service and turns each reply
 * into the app's data objects with one shared Gson instance. Each public method builds a new
 * RestClient for its own endpoint, adds a query parameter only for each params field that is not
 * null, logs the request string, sends the request and parses the body. Every exception is caught
 * and printed, so callers never see one. Instead they get a default: an empty object, an empty
 * list, false, or null from getTournamentShortInfo. sendChatMessage is the only call that posts,
 * and the only one that needs a session id.
 */
package ru.pelrorex.api.tournament;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.tournament.object.MatchChatData;
import ru.pelrorex.api.tournament.object.MatchOnlineData;
import ru.pelrorex.api.tournament.object.MatchStatisticData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentCalendarData;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.api.tournament.params.MatchChatParams;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.api.tournament.params.SendMatchChatParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.MyLogger;

public class TournamentApi {

	/**
	 * Gson holds no per-call state here, so one instance serves every request made through this
	 * object.
	 */
	private Gson  mGson;
	
	public TournamentApi(){
		mGson = new Gson();
	}
	
	/**
	 * Queries stat_table.json with the tournament id sent as "id". If the request or parsing
	 * throws, it returns the empty TournamentProfileData made first. Gson gives null for an empty
	 * body, so null is also possible.
	 */
	public TournamentProfileData getStatTable(BaseTournamentParams params){
		TournamentProfileData result = new TournamentProfileData();
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/stat_table.json");
			if (params.getId() != null) {
				rest.addParam("id", params.getId());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), TournamentProfileData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Keyed by match id. The null test is on getMatchId(), but the value sent is
	 * getMatchIdString(). On failure it behaves like getStatTable: an empty object, or null when
	 * the body is blank.
	 */
	public MatchOnlineData getMatchOnline(MatchStatParams params){		
		MatchOnlineData result = new MatchOnlineData();
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/match_online.json");

			if (params.getMatchId() != null) {
				rest.addParam("id", params.getMatchIdString());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), MatchOnlineData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same request shape as getMatchOnline against match_stat.json, with the same
	 * empty-object-or-null outcome on failure.
	 */
	public MatchStatisticData getMatchStatistic(MatchStatParams params){		
		MatchStatisticData result = new MatchStatisticData();
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/match_stat.json");

			if (params.getMatchId() != null) {
				rest.addParam("id", params.getMatchIdString());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), MatchStatisticData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * The match header without live text, for opening a match from a push. Failures give an empty
	 * MatchOnlineData; a blank body gives null.
	 */
	public MatchOnlineData getMatchPreview(MatchStatParams params){
		MatchOnlineData result = new MatchOnlineData();
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/match_preview.json");

			if (params.getMatchId() != null) {
				rest.addParam("id", params.getMatchIdString());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			result = mGson.fromJson(rest.getRequest(), MatchOnlineData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * id, count and from are each optional. If anything throws, an empty MatchChatData comes back.
	 */
	public MatchChatData getMatchChatMessages(MatchChatParams params) {
		MatchChatData chatData = new MatchChatData();
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/match_chat.json");

			if (params.getId() != null) {
				rest.addParam("id", params.getId());
			}
			if (params.getCount() != null) {
				rest.addParam("count", params.getCount());
			}
			if (params.getFrom() != null) {
				rest.addParam("from", params.getFrom());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			chatData = mGson.fromJson(rest.getRequest(), MatchChatData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatData;
	}
	
	/**
	 * Posts a chat message authenticated by the rm_sid cookie. Without a sid it returns false
	 * before any request is built. Otherwise it returns true only when the HTTP status is exactly
	 * 200, so 201 or a redirect counts as failure. The response body is only logged.
	 */
	public boolean sendChatMessage(SendMatchChatParams params){
		boolean result = false;
		try{
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphonechat/add");

				if (params.getSid() != null) {
					rest.addHeader("Cookie", "rm_sid=" + params.getSid());
				}else{
					return false;
				}
			if (params.getMatchId() != null) {
				rest.addParam("match_id", params.getMatchId().toString());
			}
			if (params.getChatType() != null) {
				rest.addParam("chat_type", params.getChatType().toString());
			}
			if (params.getLastId() != null) {
				rest.addParam("last_id", params.getLastId().toString());
			}
			if (params.getMessage() != null) {
				rest.addParam("message", params.getMessage());
			}
			MyLogger.i("rest:" + rest.exportRequestString());
			MyLogger.i(rest.postRequest(null));
			// Reads the response of the post just made. If getHttpResponse() is null, the
			// resulting exception is caught and false is returned.
			result = rest.getHttpResponse().getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Unlike the other single-object calls, this one starts from null, so any failure returns null
	 * and callers must check. The id goes out as "tournament" here, not "id" as in getStatTable.
	 */
	public TournamentShortData getTournamentShortInfo(BaseTournamentParams tp) {
		TournamentShortData gdata = null;

		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/tournament_info.json");
			if(tp.getId()!=null) rest.addParam("tournament", tp.getId());
			if(tp.getTag()!=null) rest.addParam("tag", tp.getTag());

			MyLogger.i("rest:" + rest.exportRequestString());

			String data = rest.getRequest();

			gdata = mGson.fromJson(data, TournamentShortData.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gdata;
	}
	
	/**
	 * All tournaments of the sport category. Never returns null; failures give an empty list.
	 */
	public ArrayList<TournamentShortData> getAllTournaments(CenterTournamentsParams params) {
		return getTournaments("https://www.statfeed.example/stat/export/iphone/tournaments.json", params);
	}

	/**
	 * The popular tournaments of the sport category. Never returns null; failures give an empty
	 * list.
	 */
	public ArrayList<TournamentShortData> getPopularTournaments(CenterTournamentsParams params) {
		return getTournaments("https://www.statfeed.example/stat/export/iphone/popular_tournaments.json", params);
	}

	/**
	 * Serves both list endpoints; only the category id is sent, under the key
	 * CenterTournamentsParams.CATEGORY_ID. Gson builds a List type as an ArrayList, so the parsed
	 * value fits the ArrayList variable.
	 */
	private ArrayList<TournamentShortData> getTournaments(String url, CenterTournamentsParams params) {
		ArrayList<TournamentShortData> gdata = null;

		try {
			RestClient rest = new RestClient(url);
			if (params.getCategoryId() != null) rest.addParam(CenterTournamentsParams.CATEGORY_ID, params.getCategoryId());

			MyLogger.i("rest:" + rest.exportRequestString());

			gdata = mGson.fromJson(rest.getRequest(), new TypeToken<List<TournamentShortData>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Covers both a thrown failure, which leaves gdata null, and Gson's null for an empty
		// body. This keeps the never-null result promised above.
		if (gdata == null)
			gdata = new ArrayList<TournamentShortData>();

		return gdata;
	}

	/**
	 * Seasons of one tournament, chosen by id or tag. The null check below makes the result never
	 * null.
	 */
	public ArrayList<SeasonData> getTournamentSeasonsInfo(BaseTournamentParams params){
		ArrayList<SeasonData> gdata = new ArrayList<SeasonData>();
		
		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/tournament_stat_seasons.json");
			
			if(params.getId() != null) rest.addParam("tournament", params.getId());
			if(params.getTag() != null) rest.addParam("tag", params.getTag());
			
			MyLogger.i("rest:" + rest.exportRequestString());
			
			String data = rest.getRequest();
							
			gdata = mGson.fromJson(data, new TypeToken<List<SeasonData>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		if(gdata == null) 
			gdata = new ArrayList<SeasonData>();
		
		return gdata;
	}
	
	/**
	 * TournamentParams fields default to "", so tournament, tag, season_id and month are each
	 * sent, possibly empty, unless a String setter stored null.
	 */
	public ArrayList<TournamentCalendarData> getTournamentCalendar(TournamentParams params) {
		ArrayList<TournamentCalendarData> gdata = new ArrayList<TournamentCalendarData>();

		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/tournament_calendar.json");

			if (params.getId() != null)				rest.addParam("tournament", params.getId());
			if (params.getTag() != null)			rest.addParam("tag", params.getTag());
			if (params.getSeasonId() != null)		rest.addParam("season_id", params.getSeasonId());
			if (params.getMonth() != null)          rest.addParam("month", params.getMonth());

			MyLogger.i("rest:" + rest.exportRequestString());

			String data = rest.getRequest();
			
			gdata = mGson.fromJson(data,new TypeToken<List<TournamentCalendarData>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (gdata == null)
			gdata = new ArrayList<TournamentCalendarData>();

		return gdata;

	}
	
	/**
	 * Season statistics by tournament, tag and season. Like the list calls, it falls back to an
	 * empty object rather than null, even when Gson returns null.
	 */
	public TournamentStatisticsData getTournamentStatistics(TournamentParams params) {
		TournamentStatisticsData gdata = new TournamentStatisticsData();

		try {
			RestClient rest = new RestClient("https://www.statfeed.example/stat/export/iphone/tournament_stat.json");

			if (params.getId() != null)
				rest.addParam("tournament", params.getId());
			if (params.getTag() != null)
				rest.addParam("tag", params.getTag());
			if (params.getSeasonId() != null)
				rest.addParam("season_id", params.getSeasonId());

			MyLogger.i("rest:" + rest.exportRequestString());

			String data = rest.getRequest();
			
			gdata = mGson.fromJson(data, TournamentStatisticsData.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (gdata == null)
				gdata = new TournamentStatisticsData();

		return gdata;

	}
	
}

/*
 * Static helpers for matches: they build the match screen intent and title, read status strings,
 * and score a match from one team's side. The app's own team comes from a fixed tag id, unless the
 * app uses the tournament template. Otherwise the caller passes a tag id in. When the regular
 * score is level, results fall back to penalty scores.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.common.objects.ITeamMatchParticipant;
import ru.pelrorex.khl.R;

public class MatchHelper {

	private MatchHelper() {
	}

	/**
	 * Puts the match id, a title from getMatchTitle and the category id under fixed extra keys,
	 * which the receiving screen must read with the same spelling.
	 */
	public static Intent getMatchInfoIntent(Context context, int matchId, String team1, String team2, int categoryId) {
		Intent intent = new Intent(context, MatchInfoActivity.class);
		intent.putExtra("MatchStatisticsFragment:KEY_CONTENT_ID", matchId);
		intent.putExtra("TournamentDetailFragment:KEY_CONTENT_TITLE", getMatchTitle(context, team1, team2));
		intent.putExtra("TournamentDetailFragment:KEY_CAREGORY_ID", categoryId);
		return intent;
	}

	/**
	 * Defaults the category to 209, the same id that getMatchDurationByCategory maps to 90
	 * minutes.
	 */
	public static Intent getMatchInfoIntent(Context context, int matchId, String team1, String team2) {
		return getMatchInfoIntent(context, matchId, team1, team2,
				209);
	}

	/**
	 * Two empty names give the generic match string. A single empty name is replaced by its
	 * placeholder; for example ("", "B") formats the first-team placeholder with "B".
	 */
	public static String getMatchTitle(Context context, String team1, String team2) {
		if (TextUtils.isEmpty(team1) && TextUtils.isEmpty(team2)) {
			return context.getResources().getString(R.string.match);
		} else {
			team1 = TextUtils.isEmpty(team1) ? context.getResources().getString(R.string.team_name_first_unspecified) : team1;
			team2 = TextUtils.isEmpty(team2) ? context.getResources().getString(R.string.team_name_second_unspecified) : team2;

			return context.getResources().getString(R.string.txtv_teamDivider_pattern, team1, team2);
		}
	}

	/**
	 * @param team the team to check
	 * @return true if this team is the team of the current app
	 */
	public static boolean isMyTeam(ITeamMatchParticipant team) {
		return isMyTeam(team.getTagId());
	}

	/**
	 * Checks if the team from arguments is team of current app
	 */
	public static boolean isMyTeam(String tagId) {
		// Under the tournament template no team is the app's own, so the two-argument getResult
		// then always returns NO_RESULT.
		if (DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.TOURNAMENT) {
            return false;
        } else {
            return "4084863".equals(tagId);
        }
	}
	
	/**
	 * Only that exact string means not started. null or any other text, an unknown status
	 * included, counts as started.
	 */
	public static boolean hasMatchStarted(String statusName){
        return (!"\u043d\u0435 \u043d\u0430\u0447\u0430\u043b\u0441\u044f".equals(statusName));
    }

	/**
	 * Returns true if the match could be considered to be in LIVE state.
	 * "не началось" is included as well.
	 */
	public static boolean isOnGoing(String status) {
		// The third string is the one hasMatchStarted treats as not started. null matches none of
		// the three and gives false.
		return "\u043e\u043d\u043b\u0430\u0439\u043d".equals(status)
                || "\u043f\u0435\u0440\u0435\u0440\u044b\u0432".equals(status)
				|| "\u043d\u0435 \u043d\u0430\u0447\u0430\u043b\u0441\u044f".equals(status);
	}

	/**
	 * team1 is treated as home. Level scores fall back to penalty scores, so 2:2 with penalties
	 * 4:3 goes to team1. If both sides are the app's team, any non-draw is a WIN.
	 */
	public static Result getResult(ITeamMatchParticipant team1, ITeamMatchParticipant team2) {
		Result result;

		boolean isFavoriteTeam1 = isMyTeam(team1.getTagId());
		boolean isFavoriteTeam2 = isMyTeam(team2.getTagId());

		if (!isFavoriteTeam1 && !isFavoriteTeam2) {
			return Result.NO_RESULT;
		} else {
			int homeScore = team1.getScore();
			int guestScore = team2.getScore();

			// Example: 3:1 keeps the regular score. 2:2 with penalties 0:0 stays level and gives
			// DRAW.
			if (homeScore == guestScore) {
				homeScore = team1.getPenaltyScore();
				guestScore = team2.getPenaltyScore();
			}

			boolean draw = (homeScore == guestScore);
			boolean team1Win = homeScore > guestScore;
			boolean team2Win = guestScore > homeScore;

			if (draw) {
				result = Result.DRAW;
			} else if (team1Win && isFavoriteTeam1 || team2Win && isFavoriteTeam2) {
				result = Result.WIN;
			} else {
				result = Result.LOSE;
			}
		}
		return result;
	}

	/**
	 * Same rule as the two-argument form, but checked against a tag id the caller gives, which
	 * must be non-null since equals is called on it. Example: home 1, guest 3, our tag on the
	 * guest side gives WIN.
	 */
	public static Result getResult(ITeamMatchParticipant homeTeam, ITeamMatchParticipant guestTeam, String ourTeamTagId) {
		Result result;

		boolean isOurTeamInHomeTeam = ourTeamTagId.equals(homeTeam.getTagId());
		boolean isOurTeamInGuestTeam = ourTeamTagId.equals(guestTeam.getTagId());

		if (!isOurTeamInHomeTeam && !isOurTeamInGuestTeam) {
			return Result.NO_RESULT;
		} else {
			int homeScore = homeTeam.getScore();
			int guestScore = guestTeam.getScore();

			if (homeScore == guestScore) {
				homeScore = homeTeam.getPenaltyScore();
				guestScore = guestTeam.getPenaltyScore();
			}

			boolean draw = (homeScore == guestScore);
			boolean homeWin = homeScore > guestScore;
			boolean guestWin = guestScore > homeScore;

			if (draw) {
				result = Result.DRAW;
			} else if (homeWin && isOurTeamInHomeTeam || guestWin && isOurTeamInGuestTeam) {
				result = Result.WIN;
			} else {
				result = Result.LOSE;
			}
		}
		return result;
	}

	public enum Result {
		WIN,
		LOSE,
		DRAW,
		NO_RESULT
	}

	/**
	 * Works like getMatchTitle, except that two empty names give "" instead of the generic match
	 * string.
	 */
	public static String getTeamNames(Context context, String homeTeam, String guestTeam) {
		if (TextUtils.isEmpty(homeTeam) && TextUtils.isEmpty(guestTeam)) {
			return "";
		} else {
			homeTeam = TextUtils.isEmpty(homeTeam) ? context.getResources().getString(R.string.team_name_first_unspecified) : homeTeam;
            guestTeam = TextUtils.isEmpty(guestTeam) ? context.getResources().getString(R.string.team_name_second_unspecified) : guestTeam;

			return context.getResources().getString(R.string.txtv_teamDivider_pattern, homeTeam, guestTeam);
		}
	}

	// match duration in milliseconds for the given category id
	public static long getMatchDurationByCategory(int categoryId) {
		// 208 gives 7,200,000 ms (120 minutes), 209 gives 5,400,000 ms (90 minutes), and any other
		// id gives 0.
		long matchDuration = 0;

		if (categoryId == 208) {
			matchDuration = 7200000;
		} else if (categoryId == 209) {
			matchDuration = 5400000;
		}

		return matchDuration;
	}
}

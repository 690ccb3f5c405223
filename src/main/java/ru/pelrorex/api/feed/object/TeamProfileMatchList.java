/*
 * Gson target for the team calendar reply; TeamAndPlayerApi.getTeamCalendar unwraps this array
 * into a list and treats a missing array as a failure.
 */
package ru.pelrorex.api.feed.object;

import ru.pelrorex.api.team.object.TeamProfileMatch;

/**
 * The reply of team_calendar.json.
 */
public class TeamProfileMatchList {
	private TeamProfileMatch[] matches;

	/**
	 * Null when the reply has no matches key.
	 */
	public TeamProfileMatch[] getMatches() {
		return matches;
	}
}

package ru.pelrorex.common.cache;

import android.content.Context;

import ru.pelrorex.api.tournament.params.CenterTournamentsParams;

/**
 * Keeps the base initTournaments, so tournaments come only from the file.
 */
public class UserTournamentsProvider extends TournamentsProvider {
	public UserTournamentsProvider(Context context, CenterTournamentsParams tournamentParams) {
		super(context, tournamentParams);
	}

	@Override
	protected String getFileName() {
		return "user_tournaments_" + mCategoryId + ".dat";
	}
}

/*
 * Supplies the full tournament list of one sport category, choosing per category between a fresh
 * API fetch and the cached file. The timer check decides freshness, and a fresh fetch is written
 * back through commit so the next start can read it.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;

import ru.pelrorex.api.Api;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.common.CacheTimer;

public class AllTournamentsProvider extends TournamentsProvider {
	public AllTournamentsProvider(Context context, CenterTournamentsParams tournamentParams) {
		super(context, tournamentParams);
	}

	public AllTournamentsProvider(Context context, int categoryId) {
		this(context, paramsOf(categoryId));
	}

	protected void initTournaments(CenterTournamentsParams tournamentParams) {
		ArrayList<TournamentShortData> tournaments;

		// When this category's timer check is true the file is skipped; otherwise a null read,
		// such as no usable file, still falls back to the network.
		if (CacheTimer.weekPassedBySportCategory(mContext, CacheTimer.For.ALL_TOURNAMENTS, tournamentParams.getIntCategoryId())) {
			tournaments = loadAndCommitTournaments(tournamentParams);
		}
		else {
			tournaments = readFromFile();
			if (tournaments == null) {
				tournaments = loadAndCommitTournaments(tournamentParams);
			}
		}
		mTournaments.put(mCategoryId, tournaments);
	}

	protected ArrayList<TournamentShortData> loadAndCommitTournaments(CenterTournamentsParams tournamentParams) {
		ArrayList<TournamentShortData> aTournaments = Api.getTournamentApi().getAllTournaments(tournamentParams);
		commit(aTournaments);

		return aTournaments;
	}

	@Override
	protected String getFileName() {
		return "all_tournaments_" + mCategoryId + ".dat";
	}
}

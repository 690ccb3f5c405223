/*
 * Keeps tournament lists per sport category in a sparse array keyed by category id, with one
 * category current at a time and each list mirrored to a file whose name subclasses supply. The
 * constructor selects the category through changeSport, which calls initTournaments; subclasses
 * override it, so their version runs during this constructor. Add and remove work on the current
 * category's list and rewrite its file through commit.
 */
package ru.pelrorex.common.cache;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.common.IOUtils;

public abstract class TournamentsProvider {
	//Поля=================================================
	protected Context mContext;

	/**
	 * Category id to its list; entries for earlier categories stay in place after changeSport.
	 */
	protected SparseArray<ArrayList<TournamentShortData>> mTournaments;

	protected Integer mCategoryId;

	//Конструктор=========================================
	public TournamentsProvider(Context context, CenterTournamentsParams tournamentParams) {
		mContext = context;
		mTournaments = new SparseArray<ArrayList<TournamentShortData>>();

		changeSport(tournamentParams);
	}

	/**
	 * The request parameters of a category alone, for the constructors that take its id.
	 */
	protected static CenterTournamentsParams paramsOf(int categoryId) {
		CenterTournamentsParams params = new CenterTournamentsParams();
		params.setCategoryId(categoryId);
		return params;
	}

	protected void changeSport(CenterTournamentsParams tournamentParams) {
		// The id arrives as a string, so a non-numeric one throws NumberFormatException here. The
		// empty placeholder goes in before initTournaments, which puts the read or fetched list in
		// its place.
		mCategoryId = Integer.parseInt(tournamentParams.getCategoryId());

		if (mTournaments.indexOfKey(mCategoryId) < 0) {
			mTournaments.put(mCategoryId, new ArrayList<TournamentShortData>());
		}
		initTournaments(tournamentParams);
	}


	protected void initTournaments(CenterTournamentsParams tournamentParams) {
		update();
	}


	public List<TournamentShortData> getTournaments() {
		return mTournaments.get(mCategoryId);
	}


	/**
	 * The same list as getTournaments, under the name the favourite providers use.
	 */
	public List<TournamentShortData> getListItem() {
		return getTournaments();
	}


	public boolean contains(int tournamentId) {
		for (TournamentShortData tournament : mTournaments.get(mCategoryId)) {
			if (tournament.getId() == tournamentId) {
				return true;
			}
		}
		return false;
	}


	public boolean addTournament(TournamentShortData tournament) {
		if (contains(tournament.getId())) {
			return false;
		}

		mTournaments.get(mCategoryId).add(tournament);
		commit(mTournaments.get(mCategoryId));

		return true;
	}


	public boolean removeTournament(int tournamentId) {
		for (TournamentShortData tournament : mTournaments.get(mCategoryId)) {
			if (tournament.getId() == tournamentId) {
				mTournaments.get(mCategoryId).remove(tournament);
				commit(mTournaments.get(mCategoryId));

				return true;
			}
		}

		return false;
	}


	/**
	 * A null read, such as no file yet, becomes an empty list, so the current category's list is
	 * not null after this call.
	 */
	public void update() {
		ArrayList<TournamentShortData> tournaments = readFromFile();
		if (tournaments == null) {
			tournaments = new ArrayList<TournamentShortData>();
		}
		mTournaments.put(mCategoryId, tournaments);
	}


	protected abstract String getFileName();


	@SuppressWarnings("unchecked")
	protected ArrayList<TournamentShortData> readFromFile() {
		return (ArrayList<TournamentShortData>) IOUtils.readFromFile(mContext, getFileName());
	}

	/**
	 * Overwrites the whole file of the current category with data.
	 */
	protected void commit(Object data) {
		IOUtils.writeToFile(mContext, getFileName(), data);
	}
}

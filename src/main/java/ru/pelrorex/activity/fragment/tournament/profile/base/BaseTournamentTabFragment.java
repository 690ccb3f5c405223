/*
 * Holds back the base profile's id handling until the tournament's seasons are fetched.
 * setSimpleId starts a FetchSeasonsAndTournamentsTask for the id, and only a successful result
 * stores the list and passes the same id on to BaseProfileFragment.setSimpleId. Subclasses read
 * the stored list through getSeasonData.
 */
package ru.pelrorex.activity.fragment.tournament.profile.base;

import java.util.List;

import ru.pelrorex.activity.fragment.base.BaseProfileFragment;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.FetchSeasonsAndTournamentsTask;

/**
 * A tab of a tournament's profile. The profile's simple id is the tournament id: the tournament's
 * seasons are fetched first, so getSeasonData has them when simpleIdIsReady runs.
 */
public abstract class BaseTournamentTabFragment extends BaseProfileFragment {

	/**
	 * Set by every successful fetch, including one whose result is dropped because the fragment
	 * has no activity.
	 */
	private List<SeasonData> mSeasonData;

	@Override
	public void setSimpleId(final String simpleId) {
		// The id given to the profile is sent as the tournament id of the request.
		BaseParams params = new BaseParams();
		params.setTournamentId(simpleId);
		// Every call starts a fetch of its own; each one that succeeds overwrites mSeasonData and
		// passes its own id on, in the order the results arrive.
		new FetchSeasonsAndTournamentsTask(params, new BaseLoadingTask.OnLoadingDoneListener<List<SeasonData>>() {
			@Override
			public void onSuccess(List<SeasonData> result) {
				mSeasonData = result;
				// A result that comes after the fragment left its activity is dropped.
				if (getActivity() != null) {
					BaseTournamentTabFragment.super.setSimpleId(simpleId);
				}
			}

			@Override
			public void onError() {
				// The tab keeps its loading row; the seasons are asked for again with the next id.
			}
		}).start();
	}

	/**
	 * The latest season first; null until the seasons are loaded.
	 */
	protected List<SeasonData> getSeasonData() {
		return mSeasonData;
	}
}

/*
 * Combines two PseudoSpinners. The first lists seasons; the second lists either the chosen
 * season's tournaments or, in tournament mode, month names. Picking a season refills the second
 * spinner and selects a default index with notification on, so its index handler reports
 * (seasonId, year, month, tournamentId) to the OnChangeListener. setValues loads seasons, takes
 * the first one and reports it unless told to skip. The mode is read in setValues and in the
 * handlers, so setTournament must be called before setValues to take effect.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import ru.pelrorex.adapter.SimpleSportsAdapter;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.CollectionsUtils;
import ru.pelrorex.utils.TimeUtils;

/**
 * Приходит список сезонов. Есть только один на это параметр - флаг турнирная таблица ли это.
 * <p>
 * Когда приходят данные о сезонах, они автоматически разбираются и выставляются. Выбирается первый элемент в списке.
 *
 */
public class SeasonsAndTournamentsView extends LinearLayout {


	/**
	 * Season id and start year of the last chosen season; every report includes them.
	 */
	private int mSeasonId;
	private int mYear;

	/**
	 * When true, the second spinner shows months instead of tournaments.
	 */
	private boolean isTournament = false;


	private PseudoSpinner mSeasonsSpinner;
	private PseudoSpinner mTournamentsSpinner;
	private SimpleSportsAdapter<SeasonData> mSeasonsAdapter;
	private SimpleSportsAdapter<TournamentData> mTournamentsAdapter;
	private SimpleSportsAdapter<String> mMonthsAdapter;
	private OnChangeListener mListener;

	private final PseudoSpinner.OnSpinnerItemSelected mOnSpinnerSelectedYearIndex = new PseudoSpinner.OnSpinnerItemSelected() {

		@Override
		public void onSelect(final int index) {
			// The index refers to the seasons adapter that setValues filled.
			final SeasonData data = mSeasonsAdapter.getItem(index);
			mSeasonId = data.getId();
			mYear = data.getStartYear();

			Debug.e("seasonId; %1$d, mYear: %2$d, isTournament: %3$s, position: %4$d", mSeasonId, mYear, isTournament, index);

			if (SeasonsAndTournamentsView.this.isTournament) {
				mTournamentsSpinner.setAdapter(mMonthsAdapter);
				// setSelection notifies here, so a season change reaches the OnChangeListener only
				// through mOnSpinnerSelectedTournamentIndex.
				mTournamentsSpinner.setSelection(getRelevantSecondSpinnerIndex());
			} else {
				// The tournament list is replaced before setAdapter so the spinner shows the new
				// season's first tournament.
				mTournamentsAdapter.setItems(data.getTournaments());
				mTournamentsSpinner.setAdapter(mTournamentsAdapter);
				mTournamentsSpinner.setSelection(getRelevantSecondSpinnerIndex());
			}
		}

	};

	private final PseudoSpinner.OnSpinnerItemSelected mOnSpinnerSelectedTournamentIndex = new PseudoSpinner.OnSpinnerItemSelected() {

		@Override
		public void onSelect(final int index) {
			Debug.e("position: %1$d", index);

			if (!SeasonsAndTournamentsView.this.isTournament) {
				final TournamentData tournamentData = mTournamentsAdapter.getItem(index);
				// A null item is reported as tournament -1.
				final int tournamentId = tournamentData == null ? -1 : tournamentData.getId();
				notifyListener(mSeasonId, mYear, -1, tournamentId);
			} else {
				// In month mode index 0 means no month and is sent as -1; any other index is sent
				// as the month itself, e.g. index 3 gives month 3.
				if (index == 0) {
					notifyListener(mSeasonId, mYear, -1, -1);
				} else {
					notifyListener(mSeasonId, mYear, index, -1);
				}
			}

		}
	};


	public SeasonsAndTournamentsView(final Context context, final AttributeSet attrs,
									 final int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	public SeasonsAndTournamentsView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public SeasonsAndTournamentsView(final Context context) {
		super(context);
		this.init(context, null);
	}

	private void init(final Context context, final AttributeSet attrs) {
		this.setOrientation(LinearLayout.HORIZONTAL);

		inflate(context, R.layout.seasons_and_tournaments_view, this);

		this.mSeasonsSpinner = (PseudoSpinner) this.findViewById(R.id.seasons_pseudo_spinner);
		this.mTournamentsSpinner = (PseudoSpinner) this.findViewById(R.id.tournaments_pseudo_spinner);

		this.mSeasonsSpinner.setOnSpinnerItemSelectedListener(this.mOnSpinnerSelectedYearIndex);
		this.mTournamentsSpinner.setOnSpinnerItemSelectedListener(this.mOnSpinnerSelectedTournamentIndex);

		this.mSeasonsAdapter = new SimpleSportsAdapter<SeasonData>(context, android.R.layout.simple_list_item_single_choice);
		this.mTournamentsAdapter = new SimpleSportsAdapter<TournamentData>(context, android.R.layout.simple_list_item_single_choice);
		this.mMonthsAdapter = new SimpleSportsAdapter<String>(context, android.R.layout.simple_list_item_single_choice);

		// The months list is filled once from resources and is the same for every season.
		this.mMonthsAdapter.setItems(context.getResources().getStringArray(R.array.months));

	}

	public void setOnChangeListener(final OnChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * Установить значения сезонов для отображения в аутпуте
	 *
	 * @param pool
	 */
	public void setValues(final List<SeasonData> pool) {
		this.setValues(pool, false);
	}

	public void setValues(final List<SeasonData> pool, final boolean shouldSkipNotification) {
		this.mSeasonsAdapter.setItems(pool);
		// setAdapter resets the first spinner to index 0, which matches pool.get(0) below, and it
		// does not notify, so the report further down is made directly.
		this.mSeasonsSpinner.setAdapter(this.mSeasonsAdapter);
		if (this.isTournament) {
			this.mTournamentsSpinner.setAdapter(this.mMonthsAdapter);
		} else {
			this.mTournamentsSpinner.setAdapter(this.mTournamentsAdapter);
		}
		if (CollectionsUtils.notEmpty(pool)) {
			final SeasonData data = pool.get(0);
			this.mSeasonId = data.getId();
			this.mYear = data.getStartYear();

			if (!this.isTournament) {
				this.mTournamentsAdapter.setItems(data.getTournaments());
				// Set again after the items change so the shown text becomes the first tournament
				// of the new season.
				this.mTournamentsSpinner.setAdapter(this.mTournamentsAdapter);
			}

			if (!shouldSkipNotification) {
				// Month mode always gets -1 here, because getFirstTournamentId checks the mode.
				final int tourId = this.getFirstTournamentId(data.getTournaments());
				// Without month mode the second spinner holds tournaments, so no month is reported.
				this.notifyListener(this.mSeasonId, this.mYear, this.isTournament ? this.getRelevantSecondSpinnerIndex() : -1, tourId);
			}
		} else {
			if (!shouldSkipNotification) {
				// An empty or null pool reports 0 for both season and year.
				this.notifyListener(0, 0, this.isTournament ? this.getRelevantSecondSpinnerIndex() : -1, -1);
			}
		}
	}

	private int getFirstTournamentId(final List<TournamentData> datas) {
		int tourId = -1;
		// Returns -1 in month mode, for a null or empty list, or when the first element is null.
		if (!this.isTournament && datas != null && !datas.isEmpty()) {
			final TournamentData tourData = datas.get(0);
			if (tourData != null) {
				tourId = tourData.getId();
			}
		}
		return tourId;
	}

	/**
	 * Works without a view instance and always uses month mode: it reports the first season with
	 * the current month index and tournament -1, or zeros for an empty list. The listener must be
	 * non-null, since it is called directly.
	 */
	public static void forceNotification(final OnChangeListener listener, final List<SeasonData> seasonDatas) {
		final int month = getRelevantSecondSpinnerIndex(true);

		if (CollectionsUtils.isEmpty(seasonDatas)) {
			listener.apply(0, 0, month, -1);
		} else {
			final SeasonData firstData = seasonDatas.get(0);
			listener.apply(firstData.getId(), firstData.getStartYear(), month, -1);
		}
	}

	private void notifyListener(final int seasonId, final int year, final int month, final int tournamentId) {
		if (this.mListener != null) {
			this.mListener.apply(seasonId, year, month, tournamentId);
		}
	}


	/**
	 * Only stores the flag; the spinners are rebound on the next setValues or season choice.
	 */
	public void setTournament(final boolean isTournament) {
		this.isTournament = isTournament;
	}

	private int getRelevantSecondSpinnerIndex() {
		return getRelevantSecondSpinnerIndex(this.isTournament);
	}

	public void setSecondSpinnerRelevantSelection() {
		// Passes false, so the selection moves without calling the OnChangeListener.
		this.mTournamentsSpinner.setSelection(getRelevantSecondSpinnerIndex(), false);
	}

	private static int getRelevantSecondSpinnerIndex(final boolean isTournament) {
		// Gives 0, the first tournament, outside month mode; in month mode it gives the current
		// month plus one, e.g. 5 when getCurrentMonth returns 4.
		return !isTournament ? 0 : TimeUtils.getCurrentMonth() + 1;
	}

	public interface OnChangeListener {
		public void apply(int seasonId, int year, int tourOrMonth, int tournamentId);
	}

}

package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.utils.IOUtils;

/**
 * The user's favourite tournaments of one sport category, kept in memory and mirrored to that
 * category's file after every change.
 */
public class UserTournamentsProvider extends BaseProvider {

	private final Context mContext;
	private final int mCategoryId;
	private List<TournamentShortData> mTournaments;

	public UserTournamentsProvider(Context context, int categoryId) {
		mContext = context;
		mCategoryId = categoryId;
		readFromFile();
	}

	public UserTournamentsProvider(Context context, CenterTournamentsParams tournamentParams) {
		this(context, tournamentParams.getIntCategoryId());
	}

	@Override
	public boolean contains(Object item) {
		return mTournaments.contains(item);
	}

	/**
	 * Appends the tournament; anything else, or one already stored, is refused.
	 */
	@Override
	public boolean addItem(Object item) {
		if (!(item instanceof TournamentShortData) || contains(item)) {
			return false;
		}
		mTournaments.add((TournamentShortData) item);
		writeToFile();
		return true;
	}

	@Override
	public boolean removeItem(Object item) {
		final boolean result = mTournaments.remove(item);
		writeToFile();
		return result;
	}

	@Override
	public Object getListItem() {
		return mTournaments;
	}

	/**
	 * A missing or unreadable file gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void readFromFile() {
		mTournaments = (List<TournamentShortData>) IOUtils.readFromFile(mContext, getFileName());
		if (mTournaments == null) {
			mTournaments = new ArrayList<TournamentShortData>();
		}
	}

	@Override
	protected void writeToFile() {
		IOUtils.writeToFile(mContext, getFileName(), mTournaments);
	}

	@Override
	protected String getFileName() {
		return "user_tournaments_" + mCategoryId + ".dat";
	}

	/**
	 * The file already holds only this provider's category.
	 */
	@Override
	protected Object getListItemFiltered(int categoryId) {
		return mTournaments;
	}
}

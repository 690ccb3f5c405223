package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.team.object.CommonData;
import ru.pelrorex.utils.IOUtils;

/**
 * Favorites of one Type, each Type stored in its own file. The list is loaded once, in the
 * constructor.
 */
public class FavoriteItems {

	private final Type mType;
	private final Context mContext;
	private List<CommonData> mArticlesList;

	public FavoriteItems(Context context, Type typeOfArticle) {
		mContext = context;
		mType = typeOfArticle;
		// After this call the list is never null, even when the file is missing.
		readFromFile();
	}

	private void saveChanges() {
		writeTeamsToFile();
	}

	public List<CommonData> getItemsList() {
		return mArticlesList;
	}

	/**
	 * Matching uses CommonData.equals, so a null item simply gives false.
	 */
	public boolean contains(CommonData item) {
		if(mArticlesList != null) {
			for (CommonData favItem : mArticlesList) {
				if (favItem.equals(item))
					return true;
			}
		}
		return false;
	}

	public boolean addItem(CommonData item) {
		if (!contains(item)) {
			if (mArticlesList == null)
				mArticlesList = new ArrayList<CommonData>();

			// New items go to the front, so the newest favorite comes first. Each change is
			// written to the file at once.
			mArticlesList.add(0, item);
			saveChanges();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false if no entry matches. The file is rewritten only when something was actually
	 * removed.
	 */
	public boolean removeArticle(CommonData item) {
		if (mArticlesList == null) return false;
		CommonData remove = null;
		for (CommonData favItem : mArticlesList) {
			if (favItem.equals(item))
				remove = favItem;
		}
		if (remove != null) {
			mArticlesList.remove(remove);
			saveChanges();
			return true;
		}else{
			return false;
		}
	}

	private void writeTeamsToFile() {
		IOUtils.writeToFile(mContext, mType.fileName, mArticlesList);
	}

	@SuppressWarnings("unchecked")
	private void readFromFile() {
		mArticlesList = (List<CommonData>) IOUtils.readFromFile(mContext, mType.fileName);
		if (mArticlesList == null) mArticlesList = new ArrayList<CommonData>();
	}

	public static enum Type {
		TEAMS("favorite_items_teams.dat"),
		PLAYERS("favorite_items_players.dat"),
		TOURNAMENTS("favorite_items_tournaments.dat");

		private String fileName;

		private Type(String fileName) {
			this.fileName = fileName;
		}
	}
}

/*
 * Keeps the favorite CommonData items of one Type in memory, backed by that Type's file through
 * IOUtils. The constructor loads the file and falls back to an empty list. Each successful addItem
 * or removeItem rewrites the whole file. CommonData.equals decides duplicates and matches.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.team.object.CommonData;
import ru.pelrorex.utils.IOUtils;

public class FavoriteItems {

	private final Type mType;
	private final Context mContext;
	private List<CommonData> mItemsList;

	public FavoriteItems(Context context, Type type) {
		mContext = context;
		mType = type;
		readFromFile();
	}

	private void saveChanges() {
		writeItemsToFile();
	}

	public List<CommonData> getItemsList() {
		return mItemsList;
	}

	public boolean contains(CommonData item) {
		if(mItemsList != null) {
			for (CommonData favItem : mItemsList) {
				if (favItem.equals(item))
					return true;
			}
		}
		return false;
	}

	public boolean addItem(CommonData item) {
		if (!contains(item)) {
			if (mItemsList == null)
				mItemsList = new ArrayList<CommonData>();

			// Inserting at index 0 keeps the list ordered newest first.
			mItemsList.add(0, item);
			saveChanges();
			return true;
		} else {
			return false;
		}
	}

	public boolean removeItem(CommonData item) {
		if (mItemsList == null) return false;
		CommonData remove = null;
		for (CommonData favItem : mItemsList) {
			// The loop does not stop at a match, so the last equal entry is the one removed;
			// addItem refuses duplicates, so normally only one matches.
			if (favItem.equals(item))
				remove = favItem;
		}
		if (remove != null) {
			mItemsList.remove(remove);
			saveChanges();
			return true;
		}else{
			return false;
		}
	}

	private void writeItemsToFile() {
		IOUtils.writeToFile(mContext, mType.fileName, mItemsList);
	}

	@SuppressWarnings("unchecked")
	private void readFromFile() {
		mItemsList = (List<CommonData>) IOUtils.readFromFile(mContext, mType.fileName);
		if (mItemsList == null) mItemsList = new ArrayList<CommonData>();
	}

	/**
	 * Each constant carries its own file name, so the three favorite lists are stored separately.
	 */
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

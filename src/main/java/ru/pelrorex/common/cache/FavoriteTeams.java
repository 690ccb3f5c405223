/*
 * Keeps the user's favourite teams in memory as a list loaded from one file, and rewrites the
 * whole file after each successful add, remove or move. Teams are matched by tag id, so adding one
 * whose tag is already present is refused. The list may be null when nothing was read, and each
 * method that changes it checks for that first. setTeamList replaces the list without saving it.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.common.IOUtils;
import ru.pelrorex.common.objects.SidebarFavoriteTeam;

public class FavoriteTeams {
	private List<SidebarFavoriteTeam> mTeamList;
	private Context mContext;
	private static final String TEAM_FILENAME = "favorite_teams.dat";

	public FavoriteTeams(Context context) {
		mContext = context;
		readTeamsFromFile();
	}

	private void saveChanges() {
		writeTeamsToFile();
	}

	public List<SidebarFavoriteTeam> getTeamList() {
		return mTeamList;
	}

	public void setTeamList(List<SidebarFavoriteTeam> teams) {
		mTeamList = teams;
	}

	public boolean contains(int tagId) {
		if (mTeamList != null) {
			for (SidebarFavoriteTeam team : mTeamList) {
				if (team.getTagId() == tagId) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean addTeam(SidebarFavoriteTeam team) {
		if (contains(team.getTagId())) {
			return false;
		}
		if (mTeamList == null) {
			mTeamList = new ArrayList<SidebarFavoriteTeam>();
		}
		mTeamList.add(team);
		saveChanges();
		return true;
	}

	public boolean removeTeam(int tagId) {
		if (mTeamList != null) {
			for (SidebarFavoriteTeam team : mTeamList) {
				if (team.getTagId() == tagId) {
					mTeamList.remove(team);
					saveChanges();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Positions are indexes into the current list, and removing first shifts later items, so toPos
	 * counts in the shortened list: moving index 0 to 2 in [A, B, C] gives [B, C, A].
	 */
	public boolean moveTeam(int fromPos, int toPos){
		if (mTeamList == null) {
			return false;
		}
		SidebarFavoriteTeam team = mTeamList.get(fromPos);
		mTeamList.remove(team);
		mTeamList.add(toPos, team);
		saveChanges();
		return true;
	}
	
	public boolean removeTeamFrom(int fromPos) {
		if (mTeamList == null) {
			return false;
		}
		mTeamList.remove(fromPos);
		saveChanges();
		return true;
	}

	private void writeTeamsToFile() {
		IOUtils.writeToFile(mContext, TEAM_FILENAME, mTeamList);
	}

	@SuppressWarnings("unchecked")
	public void readTeamsFromFile() {
		mTeamList = (List<SidebarFavoriteTeam>) IOUtils.readFromFile(mContext, TEAM_FILENAME);
	}

}

/*
 * Feeds an expandable list in which each group is a tournament and each child is one of that
 * tournament's matches for the current numeric view state (1 all, 2 online, 3 finished, 4 not
 * started, 5 selected). getItems chooses the tournament list for that state, and the filtered
 * lists are built lazily from the full list and cached. setItems and addItems clear those caches
 * so they are rebuilt on next access. Child rows show teams, kickoff time, status, scores and a
 * favourite toggle that adds or removes the match through SubscriptionManager.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.beshkenadze.android.utils.MyDateUtils;

import ru.pelrorex.R;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.TournamentData;
import ru.pelrorex.api.tournament.object.TournamentStatus;
import ru.pelrorex.push.SubscriptionManager;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.NumberUtils;

public class MatchCenterAdapter extends BaseExpandableListAdapter {

	/**
	 * isStatusNotStarted and isStatusFinished compare status strings against these exact values,
	 * and any string that matches neither group counts as online.
	 */
	public final static String YESTERDAY_STRING = "Вчера в ";
	public final static String STATE_NOT_STARTED = "не начался";
	public final static String STATE_MATCH_NOT_STARTED = "матч не начался";
	public final static String STATE_FINISHED = "завершен";
	public final static String STATE_MATCH_FINISHED = "матч завершен";
	public final static String STATE_ONLINE_FIRST_TIME = "первый тайм";
	public final static String STATE_ONLINE_SECOND_TIME = "второй тайм";
	public final static String STATE_POSTPONED = "перенесен";
	public final static String STATE_CANCELED = "отменен";
	public final static String STATE_ONLINE = "онлайн";
	public final static String STATE_OVERTIME = "овертайм";
	public final static String STATE_BULLETS = "буллиты";
	public final static String STATE_PENALTY = "пенальти";
	public final static String STATE_ADDITIONAL_TIME = "доп.время";
	public final static String STATE_BRAKE = "перерыв";

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Full, unfiltered tournament list; it starts empty and setItems ignores null, so it is never
	 * null.
	 */
	private ArrayList<TournamentData> items = new ArrayList<TournamentData>();
	/**
	 * Lazily built subsets of items; null means the subset has not been built for the current
	 * contents of items.
	 */
	private ArrayList<TournamentData> itemsFinished;
	private ArrayList<TournamentData> itemsNotstarted;
	private ArrayList<TournamentData> itemsOnline;
	private ArrayList<TournamentData> itemsSelected;


	/**
	 * No-op default, so a detail-button click before setOnClickshowDetailListener is called does
	 * nothing instead of failing on null.
	 */
	private OnClickshowDetailListener onClickshowDetailListener = new OnClickshowDetailListener() {

		@Override
		public void onClick(int groupPosition) {
		}
	};

	/**
	 * Changes rendering: with 208, a team with a non-zero penalty win gets an asterisk, and with
	 * 209, shootout or overtime text replaces the status.
	 */
	private int mCategoryId;
	private SubscriptionManager mSubscriptionManager;

	public MatchCenterAdapter(Activity activity, int categoryId) {
		setActivity(activity);
		setInflater(LayoutInflater.from(activity));
		mCategoryId = categoryId;
		mSubscriptionManager = new SubscriptionManager(activity, "SubscriptionsMatches");
	}

	@Override
	public MatchData getChild(int groupPosition, int childPosition) {
		// Out-of-range positions return an empty MatchData instead of throwing; getChildrenCount
		// also falls back to an empty TournamentData for a bad group.
		if (getGroupCount() > groupPosition && getChildrenCount(groupPosition) > childPosition) {
			return getItems().get(groupPosition).getMatches(getCurrentState()).get(childPosition);
		} else {
			return new MatchData();
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is narrowed to int before it is widened to the long this method returns.
		return getChild(groupPosition, childPosition).getId().intValue();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final MatchData child = getChild(groupPosition, childPosition);
		ChildViewKeeper vk;

		// The row is recycled: the holder is created once per inflated view and is read back from
		// the tag on later binds.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.tournament_group_item_row, parent, false);
			vk = new ChildViewKeeper();
			vk.rowFrame = convertView.findViewById(R.id.tournamentGroupItemRowFrame);

			vk.teams = (TextView) convertView.findViewById(R.id.txtv_teams);

			vk.team1score = (TextView) convertView.findViewById(R.id.tvFirstTeamScore);
			vk.team2score = (TextView) convertView.findViewById(R.id.tvSecondTeamScore);

			vk.time = (TextView) convertView.findViewById(R.id.txtv_time);
			vk.status = (TextView) convertView.findViewById(R.id.txtv_status);

			vk.groupPosition = groupPosition;
			vk.childPosition = childPosition;
			vk.favourite = (LinearLayout) convertView.findViewById(R.id.btn_favorite);

			convertView.setTag(vk);
		} else {
			vk = (ChildViewKeeper) convertView.getTag();
		}

		if (child != null) {
			vk.matchData = child;
			// The listener is replaced on every bind, so it always captures the match currently
			// shown in this row. The enabled flag of the favourite's first child means subscribed,
			// so a click flips it and then removes the match or adds it.
			vk.favourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((LinearLayout)v).getChildAt(0).isEnabled()){
						((LinearLayout)v).getChildAt(0).setEnabled(false);
                        CommonUtils.deleteMatchFromPrefs(child.getId(), mSubscriptionManager,
                                activity.getApplicationContext());
					} else{
						((LinearLayout)v).getChildAt(0).setEnabled(true);
                        // The subscription group label is the tournament name followed by the
                        // kickoff time, formatted as day.month hour:minute, in parentheses.
                        String groupName = String.format("%1$s (%2$s)", child.getTournamentName(),
                                MyDateUtils.formatTimestamp("dd.MM HH:mm", child.getTime()));
                        String matchName = child.getCommand1().getName() + " — " + child.getCommand2().getName();
                        CommonUtils.addMatchToPrefs(child.getId(), matchName, groupName, child.getTournamentId(),
                                child.getTime(), mCategoryId, mSubscriptionManager,
                                activity.getApplicationContext());
					}
				}
			});

			// For example, in category 208 a team "A" whose penalty win is non-zero is shown as
			// "A*"; in any other category the marker is never added.
			String team1 = child.getCommand1().getName()
					+ (child.getCommand1().getPenaltyWin() != 0 && mCategoryId == 208 ? "*" : "");
			String team2 = child.getCommand2().getName()
					+ (child.getCommand2().getPenaltyWin() != 0 && mCategoryId == 208 ? "*" : "");
			// Passed through Html.fromHtml, so team names and the divider string are read as
			// markup.
			vk.teams.setText(Html.fromHtml(team1 + " " + convertView.getResources().getString(R.string.txtv_teamDivider) + " " + team2));

			String time = MyDateUtils.formatTimestamp("HH:mm", child.getTime());

			// The prefix is added only when the date given to setItems is today; a match from
			// yesterday at 23:30 then shows YESTERDAY_STRING followed by "23:30".
			if (mIsToday) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(child.getTime());
				if (isYesterday(cal)) {
					time = YESTERDAY_STRING + time;
				}
			}

			vk.time.setText(time);

			// For category 209 a shootout or overtime result replaces the status name
			String status = child.getStatusName();
			// If both flags are set, the shootout text takes precedence over the overtime text.
			if (mCategoryId == 209) {
				if (child.isBullet()) {
					status = getActivity().getString(R.string.match_bullet_status);
				} else if (child.isOvertime()) {
					status = getActivity().getString(R.string.match_overtime_status);
				}
			}

			vk.status.setText("(" + status + ")");
			// The favourite indicator is reset from SubscriptionManager on every bind, so a
			// recycled row never keeps the previous match's state.
			if (mSubscriptionManager.isIdAlreadyAdded(child.getId())) {
				vk.favourite.getChildAt(0).setEnabled(true);
			} else {
				vk.favourite.getChildAt(0).setEnabled(false);
			}

			int firstTeamScore = child.getCommand1().getScore();
			int secondTeamScore = child.getCommand2().getScore();

			// Scores are grey only for 0:0 with a not-started status, where null also counts as
			// not started. A 0:0 match whose status is online or finished shows white. The check
			// uses the displayed status, which may already have been replaced for category 209.
			if (firstTeamScore == 0 && secondTeamScore == 0 && isStatusNotStarted(status)) {
				vk.team1score.setTextColor(parent.getContext().getResources()
						.getColor(R.color.cBasicGrey));
				vk.team2score.setTextColor(parent.getContext().getResources()
						.getColor(R.color.cBasicGrey));
			}
			else {
				vk.team1score.setTextColor(parent.getContext().getResources()
						.getColor(R.color.cWhite));
				vk.team2score.setTextColor(parent.getContext().getResources()
						.getColor(R.color.cWhite));
			}

			// Both scores go to the helper together, and the two returned strings fill the two
			// score views in order.
			String[] firstAndSec = NumberUtils.equalizeIntegerLengthsWithZeros(firstTeamScore,
					secondTeamScore);
			vk.team1score.setText(firstAndSec[0]);
			vk.team2score.setText(firstAndSec[1]);
		}

		// The frame's enabled state differs for the group's last child, so the row's drawable
		// state can style the final row separately.
		if (isLastChild) {
			vk.rowFrame.setEnabled(false);
		} else {
			vk.rowFrame.setEnabled(true);
		}
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count depends on the current state through getMatches, so switching state changes
		// how many children a group has.
		return getGroup(groupPosition).getMatches(getCurrentState()).size();
	}

	@Override
	public TournamentData getGroup(int groupPosition) {
		if (getGroupCount() > groupPosition) {
			return getItems().get(groupPosition);
		} else {
			return new TournamentData();
		}
	}

	@Override
	public int getGroupCount() {
		return getItems().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getGroup(groupPosition).getId().intValue();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TournamentData group = getGroup(groupPosition);
		GroupViewKeeper vk;

		if (convertView == null) {
			// Unlike child rows, group rows are inflated without a parent.
			convertView = getInflater().inflate(R.layout.tournament_group_row, null);
			vk = new GroupViewKeeper();
			vk.rowFrame = (RelativeLayout) convertView.findViewById(R.id.tournamentGroupRowFrame);
			vk.iconExpandCollapse = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
			vk.tournamentName = (TextView) convertView.findViewById(R.id.txtv_group_name);
			vk.btnShowDetail = (ImageView) convertView.findViewById(R.id.btn_show_detail);
			vk.groupPosition = groupPosition;
			convertView.setTag(vk);
		} else {
			vk = (GroupViewKeeper) convertView.getTag();
		}

		vk.tournamentName.setText(group.getName());

		// A playoff type of 1 hides the detail button. Otherwise the button is made unfocusable so
		// that taps on the rest of the row still expand or collapse the group. Its listener
		// reports the group position captured at this bind.
		if (group.getPlayoffType() == 1) {
			vk.btnShowDetail.setVisibility(View.GONE);
		} else {
			vk.btnShowDetail.setFocusable(false);
			vk.btnShowDetail.setVisibility(View.VISIBLE);
			vk.btnShowDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickshowDetailListener.onClick(groupPosition);
				}
			});
		}

		// Expansion is shown through the enabled state: an expanded group sets its frame and icon
		// to disabled, and a collapsed group sets them to enabled.
		if (isExpanded) {
			vk.rowFrame.setEnabled(false);
			vk.iconExpandCollapse.setEnabled(false);
		} else {
			vk.rowFrame.setEnabled(true);
			vk.iconExpandCollapse.setEnabled(true);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not declared stable, so the list does not rely on getGroupId or getChildId to
		// keep rows in place across notifyDataSetChanged.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public ArrayList<TournamentData> getItems() {
		//Switch by states
		ArrayList<TournamentData> items;
		// Any state outside 1–5 falls back to the full list. For example, state 3 returns the
		// cached finished subset and builds it first if needed.
		switch (getCurrentState()) {
			case 1:
				items = this.items;
				break;
			case 2:
				items = getItemsOnline();
				break;
			case 3:
				items = getItemsFinished();
				break;
			case 4:
				items = getItemsNotstarted();
				break;
			case 5:
				items = getItemsSelected();
				break;
			default:
				items = this.items;
				break;
		}
		return items;
	}

	/**
	 * selectedDate must be non-null, or isToday throws. A null items keeps the previous list, but
	 * the caches are still cleared and the list is redrawn.
	 */
	public void setItems(ArrayList<TournamentData> items, Calendar selectedDate, int categoryId) {
		mCategoryId = categoryId;
		mIsToday = isToday(selectedDate);

		if (items != null) {
			this.items = items;
		}

		cleanStateArrays();
		notifyDataSetChanged();
	}

	private void cleanStateArrays() {
		//Clean arrays
		itemsFinished = null;
		itemsNotstarted = null;
		itemsOnline = null;
		itemsSelected = null;
	}

	private boolean mIsToday = false;

	/**
	 * Compares only era, year and day of year, so time of day is ignored; either argument being
	 * null throws IllegalArgumentException.
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
				cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
				cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	public static boolean isToday(Calendar cal) {
		return isSameDay(cal, Calendar.getInstance());
	}

	/**
	 * Yesterday is found by subtracting one day from now with Calendar.add, so the check stays
	 * correct across month and year boundaries.
	 */
	public static boolean isYesterday(Calendar cal) {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		return isSameDay(cal, yesterday);
	}

	/**
	 * Appends to the full list instead of replacing it; a null list makes ArrayList.addAll throw.
	 * The caches are cleared so every state's subset includes the new tournaments.
	 */
	public void addItems(ArrayList<TournamentData> items, int categoryId) {
		mCategoryId = categoryId;
		this.items.addAll(items);
		cleanStateArrays();
		notifyDataSetChanged();
	}

	public interface OnClickshowDetailListener {
		void onClick(int groupPosition);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setOnClickshowDetailListener(OnClickshowDetailListener onClickshowDetailListener) {
		this.onClickshowDetailListener = onClickshowDetailListener;
	}

	public static class GroupViewKeeper {
		public int groupPosition;
		RelativeLayout rowFrame;
		ImageView iconExpandCollapse;
		TextView tournamentName;
		ImageView btnShowDetail;
	}

	static class ChildViewKeeper {
		int groupPosition, childPosition;
		View rowFrame;
		TextView teams, team1score, team2score, time, status;
		LinearLayout favourite;
		MatchData matchData;
	}

	/**
	 * The default of 1 shows the full list.
	 */
	private int currentState = 1;

	public int getCurrentState() {
		return currentState;
	}

	/**
	 * Only redraws: the cached subsets are kept, because each one is built from the full list and
	 * does not depend on the state.
	 */
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
		notifyDataSetChanged();
	}

	/**
	 * A tournament is added once if any of its statuses is finished; the break stops duplicates
	 * when several statuses match.
	 */
	public ArrayList<TournamentData> getItemsFinished() {
		if (itemsFinished == null) {
			itemsFinished = new ArrayList<TournamentData>();
			for (TournamentData tournament : items) {
				TournamentStatus[] statuses = tournament.getStatuses();
				for (int i = 0; i < statuses.length; i++) {
					if (isStatusFinished(statuses[i].getStatusId())) {
						itemsFinished.add(tournament);
						break;
					}
				}
			}
		}
		return itemsFinished;
	}

	public void setItemsFinished(ArrayList<TournamentData> itemsFinished) {
		this.itemsFinished = itemsFinished;
	}

	/**
	 * isSelected is read only when the cache is built, so a later change to a tournament's flag
	 * shows after setItems or addItems clears the cache.
	 */
	public ArrayList<TournamentData> getItemsSelected() {
		if (itemsSelected == null) {
			itemsSelected = new ArrayList<TournamentData>();
			for (TournamentData tournament : items) {
				if (tournament.isSelected())
					itemsSelected.add(tournament);
			}
		}
		return itemsSelected;
	}

	public void setItemsSelected(ArrayList<TournamentData> itemsSelected) {
		this.itemsSelected = itemsSelected;
	}

	public ArrayList<TournamentData> getItemsNotstarted() {
		if (itemsNotstarted == null) {
			itemsNotstarted = new ArrayList<TournamentData>();
			for (TournamentData tournament : items) {
				TournamentStatus[] statuses = tournament.getStatuses();
				for (int i = 0; i < statuses.length; i++) {
					if (isStatusNotStarted(statuses[i].getStatusId())) {
						itemsNotstarted.add(tournament);
						break;
					}
				}
			}
		}
		return itemsNotstarted;
	}

	/**
	 * Postponed and cancelled count as not started, and so does a null status, which means
	 * isStatusOnline returns false for null.
	 */
	private boolean isStatusNotStarted(String status) {
		return status == null
				|| (status.equals(STATE_MATCH_NOT_STARTED) || status.equals(STATE_NOT_STARTED)
				|| status.equals(STATE_POSTPONED) || status.equals(STATE_CANCELED));
	}

	private boolean isStatusFinished(String status) {
		return status != null
				&& (status.equals(STATE_FINISHED) || status.equals(STATE_MATCH_FINISHED));
	}

	/**
	 * Everything that is neither not started nor finished counts as online, including a break,
	 * overtime or any unknown string.
	 */
	private boolean isStatusOnline(String status) {
		return !isStatusNotStarted(status) && !isStatusFinished(status);
	}

	public void setItemsNotstarted(ArrayList<TournamentData> itemsNotstarted) {
		this.itemsNotstarted = itemsNotstarted;
	}

	public ArrayList<TournamentData> getItemsOnline() {
		if (itemsOnline == null) {
			itemsOnline = new ArrayList<TournamentData>();
			for (TournamentData tournament : items) {
				TournamentStatus[] statuses = tournament.getStatuses();
				for (int i = 0; i < statuses.length; i++) {
					if (isStatusOnline(statuses[i].getStatusId())) {
						itemsOnline.add(tournament);
						break;
					}
				}
			}
		}
		return itemsOnline;
	}

	public void setItemsOnline(ArrayList<TournamentData> itemsOnline) {
		this.itemsOnline = itemsOnline;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reloads the subscription data and then rebinds rows, so every favourite indicator is
	 * refreshed from it.
	 */
	public void updateSubscriptions() {
		mSubscriptionManager.updateSubscriptions();
		notifyDataSetChanged();
	}
}

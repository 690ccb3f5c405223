/*
 * Builds the navigation drawer's menu list and turns a tap on a row into either a new activity or
 * a content fragment handed to the host activity. onCreateView fills a SideBarMenuAdapter with
 * SampleItem rows, restores the checked row from saved state and immediately reports it through
 * onSideBarMenuItemClick, so the host shows content as soon as the view exists. Row 0 is the
 * user's team: its title and logo come from Teams.getMyTeam(), are refreshed in onStart, and
 * tapping it starts a team screen instead of replacing content, so a tap never moves the checked
 * position to 0. The host activity must implement CallBacks, which onAttach enforces.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelrorex.activity.fragment.calendar.CalendarTournamentFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentProfileOldFragment;
import ru.pelrorex.common.ImageColoring;
import ru.pelrorex.common.Typefaces;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.ui.TEStatsFragment;
import ru.pelrorex.ui.TETeamsFragment;

public class SidebarFragment extends Fragment {

	/**
	 * Saved-state key for mCheckedPosition, written in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private static final String KEY_CURRENT_TAB_NUMBER = "SidebarFragment:KEY_CURRENT_TAB_NUMBER";

	private SideBarMenuAdapter mSideBarMenuAdapter;
	private CallBacks mListener;
	/**
	 * Placeholder for row 0, created with no title or icon; initTeamItem fills both before the row
	 * is added and again on every onStart. getFragment returns null because a tap on row 0 starts
	 * an activity and never passes a fragment to the host.
	 */
	private SampleItem mTeamItem = new SampleItem(null, null) {
		@Override
		public Fragment getFragment() {
			return null;
		}
	};
	/**
	 * Index of the checked row; the default 1 is the feed row, given the add order team 0, feed 1,
	 * then the four tournament rows at 2 to 5.
	 */
	private int mCheckedPosition = 1;

	public static SidebarFragment newInstance() {
		Bundle args = new Bundle();

		SidebarFragment fragment = new SidebarFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time with a clear message instead of a ClassCastException on the first
		// callback.
		if (!(activity instanceof CallBacks)) {
			throw new AssertionError("Activity must implement CallBacks");
		}
		mListener = (CallBacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sidebar_categories_list, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.lvSideBarMenu);
		mSideBarMenuAdapter = new SideBarMenuAdapter(getActivity());
		// Rows must be in the adapter before the initial selection below looks up mCheckedPosition
		// with getItem.
		addMenuItemsToAdapter();
		listView.setAdapter(mSideBarMenuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				// Tapping the row already shown only closes the drawer, so the host does not get a
				// fresh fragment for the same content.
				if (mCheckedPosition == position) {
					mListener.closeDrawer();
				} else {
					// the team item opens a separate activity, so the previous item stays checked
					if (position == 0) {
						// In single choice mode the list has already checked row 0 before this
						// listener runs; re-checking the previous row keeps the highlight on the
						// content still on screen.
						listView.setItemChecked(mCheckedPosition, true);
					} else {
						mCheckedPosition = position;
					}
					onSideBarMenuItemClick(position);
				}
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		if (savedInstanceState != null) {
			// After recreation the saved row wins over the default 1, so a user on the calendar
			// row (3) comes back to row 3.
			mCheckedPosition = savedInstanceState.getInt(KEY_CURRENT_TAB_NUMBER, mCheckedPosition);
		}
		listView.setItemChecked(mCheckedPosition, true);
		// Reports the selection to the host on every view creation, including after recreation, so
		// the host receives a newly built fragment for the restored row.
		onSideBarMenuItemClick(mCheckedPosition);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Re-reads the user's team on each start so a changed name or logo shows in row 0;
		// notifyDataSetChanged redraws the row with the updated item.
		initTeamItem();

		mSideBarMenuAdapter.notifyDataSetChanged();
	}

	private void onSideBarMenuItemClick(int position) {
		SampleItem sampleItem = mSideBarMenuAdapter.getItem(position);
		// Row 0 ignores the item's fragment and opens the team screen for the current team's tag
		// id and name.
		if (position == 0) {
			Team team = Teams.getMyTeam();
			Intent intent = TeamInfoActivity.makeIntent(
					getActivity(), String.valueOf(team.getTagId()), team.getName().toString());

			getActivity().startActivity(intent);
		} else {
			mListener.onSideBarMenuItemClick(position, sampleItem.getFragment());
		}
	}

	/**
	 * The order of the add calls fixes the row positions that mCheckedPosition, row 0 handling and
	 * saved state depend on.
	 */
	private void addMenuItemsToAdapter() {
		if (getActivity() != null) {
			initTeamItem();
			mSideBarMenuAdapter.add(mTeamItem);
			mSideBarMenuAdapter.add(new SampleItem(getString(R.string.sidebar_category_feed),
					getColorDrawable(R.drawable.ic_sidebar_feed)) {
				@Override
				public Fragment getFragment() {
					return FeedListFragment.newInstance(R.string.sidebar_category_feed);
				}
			});

			addMenuItemsToAdapterDefined();
		}
	}

	private void initTeamItem() {
		Team team = Teams.getMyTeam();
		mTeamItem.setTag(String.valueOf(team.getName()));
		mTeamItem.setIconDrawable(getResources().getDrawable(team.getLogoResId()));
	}

	private void addMenuItemsToAdapterDefined() {
		addMenuItemsToAdapterTournament();
	}

	private void addMenuItemsToAdapterTournament() {
		mSideBarMenuAdapter.add(new SampleItem(getString(R.string.sidebar_category_tournament_profile),
				getColorDrawable(R.drawable.ic_sidebar_profile_rest)) {
			@Override
			public Fragment getFragment() {
				return TournamentProfileOldFragment.newInstance(R.string.sidebar_category_tournament_profile);
			}
		});
		mSideBarMenuAdapter.add(new SampleItem(getString(R.string.sidebar_category_team_calendar),
				getColorDrawable(R.drawable.ic_sidebar_calendar_rest)) {
			@Override
			public Fragment getFragment() {
				return CalendarTournamentFragment.newInstance(R.string.sidebar_category_team_calendar);
			}
		});
		mSideBarMenuAdapter.add(new SampleItem(getString(R.string.sidebar_category_tournament_statistics),
				getColorDrawable(R.drawable.ic_sidebar_statistics_rest)) {
			@Override
			public Fragment getFragment() {
				return TEStatsFragment.newInstance(R.string.sidebar_category_tournament_statistics);
			}
		});
		mSideBarMenuAdapter.add(new SampleItem(getString(R.string.te_sidebar_category_teams),
				getColorDrawable(R.drawable.ic_sidebar_lineup_rest)) {
			@Override
			public Fragment getFragment() {
				return TETeamsFragment.newInstance(R.string.te_sidebar_category_teams);
			}
		});
	}


	/**
	 * Every sidebar icon is built through ImageColoring from the given resource and the accent
	 * colour.
	 */
	private Drawable getColorDrawable(int drawableResId) {
		return ImageColoring.getStateListDrawable(getActivity(), drawableResId, R.color.accent_color);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored so that onCreateView can restore the same checked row after recreation.
		outState.putInt(KEY_CURRENT_TAB_NUMBER, mCheckedPosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * List adapter for the drawer; it loads the Roboto-Light typeface once per adapter and applies
	 * it to every row title.
	 */
	private static class SideBarMenuAdapter extends ArrayAdapter<SampleItem> {
		private final LayoutInflater mInflater;
		private final Typeface mTypeFace;

		public SideBarMenuAdapter(Context context) {
			super(context, 0);

			mInflater = LayoutInflater.from(context);
			mTypeFace = getTypeface(context);
		}

		private Typeface getTypeface(Context context) {
			return Typefaces.get(context, "Roboto-Light");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.sidebar_list_item, parent, false);
			}

			SampleItem item = getItem(position);
			ImageView icon = (ImageView) view.findViewById(R.id.row_icon);
			icon.setImageDrawable(item.iconDrawable);
			TextView title = (TextView) view.findViewById(R.id.row_title);
			title.setTypeface(mTypeFace);
			title.setText(item.tag);
			return view;
		}
	}

	/**
	 * One drawer row: a title, an icon and a factory for the content fragment; getFragment is
	 * called on each selection, and the shown rows build a new instance each time.
	 */
	private static abstract class SampleItem {
		private String tag;
		public Drawable iconDrawable;

		public SampleItem(String tag, Drawable iconDrawable) {
			this.tag = tag;
			this.iconDrawable = iconDrawable;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setIconDrawable(Drawable iconDrawable) {
			this.iconDrawable = iconDrawable;
		}

		public abstract Fragment getFragment();
	}

	/**
	 * Implemented by the host activity, which closes the drawer and places the fragment for the
	 * chosen position.
	 */
	public interface CallBacks {
		void closeDrawer();

		void onSideBarMenuItemClick(int position, Fragment fragment);
	}
}

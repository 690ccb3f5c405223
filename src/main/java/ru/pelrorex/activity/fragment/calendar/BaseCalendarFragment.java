/*
 * Shared base for calendar screens that show pages of matches in a ViewPager with a triangle title
 * indicator. Subclasses call initDefaultParams, set a pager adapter after onCreateView, and start
 * loading seasons and tournaments. Changing the season, year, month or tournament rewrites mParams
 * and fetches matches again, and the results and loading state go to abstract hooks. Match rows
 * open match details on click and have a popup menu to add the match to the device calendar. The
 * inner pager adapter keeps weak references to each page's list adapter so that favorite changes
 * can refresh every live list at once.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.viewpagerindicator.TitlePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.dornevia.nice.log.Debug;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.dialog.CalendarDialogFragment;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.FetchMatchesTask;
import ru.pelrorex.common.task.FetchSeasonsAndTournamentsTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.CalendarUtils;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.views.SeasonsAndTournamentsView;

public abstract class BaseCalendarFragment extends BaseFragment {

  /**
   * Filter for the main match request: a fixed tag id, then the season and year, plus an optional
   * tournament and month from the selector. It must exist before any fetch or selector change,
   * because both dereference it.
   */
  protected BaseParams mParams;
  /**
   * Second filter, for matches of the template tournament on one date. It starts at the date of a
   * fresh DateWrapper and is changed through setTournamentsDate.
   */
  protected BaseParams mTournamentsByDateParams;
  /**
   * Set after the first successful match load. From then on, selector changes stop asking for the
   * by-date matches.
   */
  private boolean isTodaysMatchesLoaded = false;
  private View mInitialProgress;
  private ViewPager mPager;
  private TitlePageIndicator mIndicator;
  private CalendarViewPagerAdapter mAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.calendar_list_fragment, container, false);
    mInitialProgress = view.findViewById(R.id.llProgress);
    mPager = (ViewPager) view.findViewById(R.id.view_pager);
    mIndicator = (TitlePageIndicator) view.findViewById(R.id.title_page_indicator);
    mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
    return view;
  }

  /**
   * Must run before initSeasonsAndTournaments, fetchItems or any selector change, since all of
   * them use these params.
   */
  protected void initDefaultParams() {
    mParams = new BaseParams();
    mParams.setTagId("4084863");
    mTournamentsByDateParams = new BaseParams();
    mTournamentsByDateParams.setTournamentId(DEFINED.TEMPLATE_TOURNAMENT_ID);
    mTournamentsByDateParams.setDate(CalendarDialogFragment.DateWrapper.newInstance().toString());
  }

  /**
   * Needs the pager and indicator found in onCreateView. The adapter also becomes the target of
   * favorite refreshes.
   */
  protected void setViewPagerAdapter(CalendarViewPagerAdapter adapter) {
    mAdapter = adapter;
    mPager.setAdapter(mAdapter);
    mIndicator.setViewPager(mPager);
  }

  protected void setViewPagerSelectedItem(int position) {
    mPager.setCurrentItem(position);
  }

  private final CalendarAdapter.ClickListener mClickListener = new CalendarAdapter.ClickListener() {

    // A new popup is built on each click. Its actions work on the tapped match, and the favorite
    // actions also refresh the adapter of the row that was clicked.
    @Override public void onOverflowClick(View view, final BaseAdapter adapter, final MatchData data) {
      PopupMenu popupMenu = new PopupMenu(getActivity(), view);
      popupMenu.inflate(R.menu.match_menu);
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.menu_match_add_to_calendar:
              addMatchToCalendar(data);
              break;
            case R.id.menu_match_favorite_add:
              addMatchToFavorites(data);
              adapter.notifyDataSetChanged();
              break;
            case R.id.menu_match_favorite_remove:
              removeMatchFromFavorites(data);
              adapter.notifyDataSetChanged();
              break;
            default:
              // Unknown item ids return false so the click is not reported as handled.
              return false;
          }
          return true;
        }
      });

      // Favorite items are always hidden
      boolean canAddAndDeleteSubscriptions = false;
      MenuItem addMatchToFavorites = popupMenu.getMenu().findItem(R.id.menu_match_favorite_add);
      MenuItem removeMatchFromFavorites = popupMenu.getMenu().findItem(R.id.menu_match_favorite_remove);
      MenuItem addMatchToCalendar = popupMenu.getMenu().findItem(R.id.menu_match_add_to_calendar);
      addMatchToFavorites.setVisible(canAddAndDeleteSubscriptions && !data.isFavorite());
      removeMatchFromFavorites.setVisible(canAddAndDeleteSubscriptions && data.isFavorite());
      // The calendar entry is offered only for matches that have not started.
      addMatchToCalendar.setVisible(!data.hasMatchStarted());
      popupMenu.show();
    }
  };

  private final CalendarViewPagerAdapter.OnMatchClickListener mOnMatchClickListener = new CalendarViewPagerAdapter.OnMatchClickListener() {
    @Override public void apply(MatchData matchData) {
      goToMatch(matchData);
    }
  };

  protected void goToMatch(MatchData data) {
    Intent intent = MatchHelper.getMatchInfoIntent(getActivity(), data.getId(), data.getCommand1().getName(), data.getCommand2().getName());
    getActivity().startActivity(intent);
  }

  private final SeasonsAndTournamentsView.OnChangeListener mSeasonsAndTournamentsOnChangeListener = new SeasonsAndTournamentsView.OnChangeListener() {

    // A value of -1 means no filter. For example, tournamentId -1 sets the tournament to null,
    // while month 5 sets it to "5". The main matches are always fetched again; the by-date matches
    // only until the first successful load.
    @Override public void apply(int seasonId, int year, int month, int tournamentId) {
      mParams.setSeasonId(String.valueOf(seasonId));
      mParams.setYear(String.valueOf(year));
      if (tournamentId != -1) {
        mParams.setTournamentId(String.valueOf(tournamentId));
      } else {
        mParams.setTournamentId(null);
      }
      if (month != -1) {
        mParams.setMonth(String.valueOf(month));
      } else {
        mParams.setMonth(null);
      }
      fetchItems(true, !isTodaysMatchesLoaded);
    }
  };


  protected void initSeasonsAndTournaments() {
    new FetchSeasonsAndTournamentsTask(mParams, new BaseLoadingTask.OnLoadingDoneListener<List<SeasonData>>() {

      @Override public void onSuccess(List<SeasonData> result) {
        onSeasonsAndTournamentsLoaded(result);
      }

      // A failure is told to the user; nothing retries the request.
      @Override public void onError() {
        toast(R.string.no_internet);
      }
    }).start();
  }

  protected void setTournamentsDate(String date) {
    mTournamentsByDateParams.setDate(date);
  }

  /**
   * The two flags choose which of the two requests the task runs. On success the loaded flag is
   * set, progress is hidden and the list goes to onMatchesLoaded. On error, progress is hidden
   * only while the fragment is still attached, and no data hook runs.
   */
  protected void fetchItems(boolean shouldLoadTournamentMatches, boolean shouldLoadTournamentMatchesByDate) {
    showProgress();
    Debug.i("this: %s", this);
    new FetchMatchesTask(mParams, mTournamentsByDateParams, shouldLoadTournamentMatches, shouldLoadTournamentMatchesByDate, new BaseLoadingTask.OnLoadingDoneListener<List<CalendarData>>() {
      @Override public void onSuccess(List<CalendarData> result) {
        isTodaysMatchesLoaded = true;
        hideProgress();
        ru.pelrorex.common.Debug.e();
        onMatchesLoaded(result);
      }

      @Override public void onError() {
        ru.pelrorex.common.Debug.e();
        if (getActivity() != null) {
          hideProgress();
        }
      }
    }).start();
  }

  private void showProgress() {
    super.showActionBarProgress();
    startLoading();
  }

  private void hideProgress() {
    super.hideActionBarProgress();
    stopLoading();
    // The initial progress view is hidden once. Later loads show only the action bar progress and
    // the subclass loading state.
    if (mInitialProgress.getVisibility() != View.GONE) {
      mInitialProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Changes the match in place and refreshes every tracked page list, not only the visible one.
   */
  protected void addMatchToFavorites(MatchData data) {
    data.setFavorite(true);
    mAdapter.notifyItemsAdapterDataSetChanged();
  }

  protected void removeMatchFromFavorites(MatchData data) {
    data.setFavorite(false);
    mAdapter.notifyItemsAdapterDataSetChanged();
  }


  /**
   * Each page is a CalendarData item titled by its getTitle, and subclasses build the view for
   * each page.
   */
  abstract static class CalendarViewPagerAdapter extends BaseViewPagerAdapter<CalendarData> {

    private final List<WeakReference<BaseAdapter>> mItemsAdapters = new ArrayList<>();
    private final OnMatchClickListener mOnMatchClickListener;
    private final CalendarAdapter.ClickListener mClickListener;

    CalendarViewPagerAdapter(Context context, OnMatchClickListener onMatchClickListener, CalendarAdapter.ClickListener clickListener) {
      super(context);
      mOnMatchClickListener = onMatchClickListener;
      mClickListener = clickListener;
    }

    @Override public CharSequence getPageTitle(int position) {
      return getItem(position).getTitle();
    }

    @Override protected abstract View getView(int position, ViewPager container);

    CalendarAdapter.ClickListener getMatchMenuClickListener() {
      return mClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged, so new data
      // replaces stale pages.
      return POSITION_NONE;
    }

    /**
     * The list's adapter must hold SectionAdapterItem<MatchData> entries. Rows whose item is null
     * are ignored; the others pass their MatchData to the match listener, which opens match
     * details.
     */
    void initOnMatchClickListener(ListView listView) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          @SuppressWarnings("unchecked")
          SectionAdapterItem<MatchData> data = (SectionAdapterItem<MatchData>) parent.getAdapter().getItem(position);
          if (data != null) {
            mOnMatchClickListener.apply(data.get());
          }
        }
      });
    }

    /**
     * Visibility is updated only on onChanged, not on registration or invalidation. The state is
     * first set by the next data change. The adapter is also tracked for
     * notifyItemsAdapterDataSetChanged.
     */
    void initEmptyView(final BaseAdapter adapter, final View emptyView) {
      // Weak references so this list does not keep the adapters of destroyed pages alive. Cleared
      // entries are removed in notifyItemsAdapterDataSetChanged.
      mItemsAdapters.add(new WeakReference<BaseAdapter>(adapter));
      adapter.registerDataSetObserver(new DataSetObserver() {
        @Override
        public void onChanged() {
          if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
          } else {
            emptyView.setVisibility(View.GONE);
          }
        }
      });
    }

    /**
     * Removes cleared references through the iterator while walking the list, so the list is not
     * changed behind the loop, and notifies each adapter still alive.
     */
    void notifyItemsAdapterDataSetChanged() {
      Iterator<WeakReference<BaseAdapter>> iterator = mItemsAdapters.iterator();
      while (iterator.hasNext()) {
        WeakReference<BaseAdapter> reference = iterator.next();
        if (reference.get() == null) {
          iterator.remove();
        } else {
          reference.get().notifyDataSetChanged();
        }
      }
    }

    interface OnMatchClickListener {
      void apply(MatchData matchData);
    }
  }

  /**
   * These accessors let subclasses wire the shared listeners into their views and pager adapter.
   */
  protected CalendarViewPagerAdapter.OnMatchClickListener getOnMatchClickListener() {
    return mOnMatchClickListener;
  }

  protected CalendarAdapter.ClickListener getCalendarAdapterOnMenuClickListener() {
    return mClickListener;
  }

  protected SeasonsAndTournamentsView.OnChangeListener getSeasonsAndTournamentsOnChangeListener() {
    return mSeasonsAndTournamentsOnChangeListener;
  }

  /**
   * Builds a calendar insert intent from the match start time, a duration picked by match
   * category, the two team names and the tournament name, and hands it to IntentUtils to launch.
   */
  private void addMatchToCalendar(MatchData m) {
    Intent calendarIntent = CalendarUtils.getIntent(m.getTime(),
        MatchHelper.getMatchDurationByCategory(m.getCategoryId()),
        MatchHelper.getTeamNames(getActivity(), m.getCommand1().getName(), m.getCommand2().getName()),
        m.getTournamentName());
    IntentUtils.goTo(getActivity(), calendarIntent);
  }

  /**
   * Called on success with the fetched pages, after progress has been hidden.
   */
  protected abstract void onMatchesLoaded(List<CalendarData> calendarData);

  protected abstract void onSeasonsAndTournamentsLoaded(List<SeasonData> seasonsAndTournamentsData);

  /**
   * Called at the start of each fetch. stopLoading follows on success and, while the fragment is
   * attached, on error.
   */
  protected abstract void startLoading();

  protected abstract void stopLoading();

}

/*
 * Shows a paged news feed in a list, filtered by an action bar spinner whose first entry means all
 * news and whose later entries each stand for one team. onLoadMore starts a LoadFeedTask built
 * from the stored spinner index and, unless a reload is pending, the post time of the last shown
 * item. The task listener hands results to onLoadingDone, which either replaces the list contents
 * as a first page or appends them. For a single team's first page, a leading MATCH item becomes a
 * swipeable header of match cards built by FeedPagerAdapter. The flags and the two header fields
 * are shared by the spinner callback, the refresh hook and the load path, so the order in which
 * they are set and cleared matters.
 */
package ru.pelrorex.activity.fragment.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.BaseEndlessListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.adapter.FeedAdapter;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.tournament.object.TeamData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.FeedHelper;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.ads.AdType;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.adapter.TEFeedAdapter;
import ru.pelrorex.utils.CollectionsUtils;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;
import ru.pelrorex.views.SimplePageIndicator;

public class FeedListFragment extends BaseEndlessListFragment {

    /**
     * Set through inject() by FeedListFragment_MembersInjector; supplies the native ad unit id for
     * the ad wrapper.
     */
    @Inject
    MoPubManager mMoPubManager;

    private ListView mListView;
    private FeedAdapter mAdapter;
    private MoPubAdAdapter mMoPubAdAdapter;
    /**
     * The running load, or null when none runs; each path that finishes or cancels a load clears
     * it.
     */
    private LoadFeedTask mTask;
    /**
     * Its "from" value tells onLoadingDone whether the response is a first page (null) or a page
     * to append.
     */
    private BaseParams mParams;
    /**
     * The match pager header built for the selected team; null when the next first page should get
     * no header.
     */
    private View mHeaderView;
    /**
     * A header that may still be attached to the list and must be removed when the next first page
     * is shown.
     */
    private View mBackUpHeaderView;
    private final TEPrefs mTEPrefs = TEPrefs.get();
    /**
     * Set by pull-to-refresh and by a spinner change; the next load then starts from the newest
     * posts, skips filtering against shown items and clears the adapter. It is cleared only when a
     * non-empty page arrives.
     */
    private boolean shouldReloadContent = false;
    /**
     * False until the first navigation callback has run, so that callback never starts a reload.
     */
    private boolean isOptionsInitialized = false;
    private BaseAppActivity.ActionBarWrapper mActionBarWrapper;

    private final FeedAdapter.OnPhotoGalleryClickListener mOnPhotoGalleryClickListener = new FeedAdapter.OnPhotoGalleryClickListener() {
        @Override
        public void onClick(int galleryId, int imageId) {
            Intent intent = PhotoViewActivity.getIntent(getActivity(), galleryId, imageId);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Results arriving after the fragment has lost its activity are dropped. mTask is cleared
     * first so a later finishTaskIfRunning does not cancel a task that has already ended.
     */
    private final BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> mTaskListener = new BaseLoadingTask.OnLoadingDoneListener<List<FeedData>>() {
        @Override
        public void onSuccess(List<FeedData> response) {
            if (getActivity() != null) {
                mTask = null;
                FeedListFragment.super.onLoadComplete();
                onLoadingDone(response);
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                mTask = null;
                FeedListFragment.super.onLoadComplete();
                // Items stay as they were; the notification only tells observers, including the
                // one registered with the base class, that loading has stopped.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The item comes from the list's own adapter, not mAdapter, because header and ad rows
            // shift positions and only the wrapping adapter maps them.
            FeedData item = (FeedData) parent.getAdapter().getItem(position);
            FeedHelper.onFeedItemClick(FeedListFragment.this, item, mAdapter.getItems());
        }
    };

    public static FeedListFragment newInstance(int titleResId) {
        FeedListFragment fragment = new FeedListFragment();

        Bundle bundle = new Bundle();
        // The title resource is kept in the arguments so it survives fragment re-creation.
        bundle.putInt("arg_title_res_id", titleResId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_endless_list_layout, container, false);

        initActionBarSpinner();

        mListView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new FeedAdapter(getActivity(), mOnPhotoGalleryClickListener);
        // Registered before any items are set, so the base class sees every later change.
        super.registerAdapterObserver(mAdapter);

        initParams();
        initListView();
        super.init(view, true);
        super.setEmptyViewDrawable(0);

        return view;
    }

    /**
     * MoPub builds only: sets up a new ad adapter and ad request on every call, with ad slots
     * chosen by server positioning, and destroys the one it replaces. Other builds get the feed
     * adapter back unchanged.
     */
    private ListAdapter wrapFeedAdapterIfNeeded(FeedAdapter adapter) {
        BaseAdapter listAdapter = adapter;

        if (BuildConfig.AD_TYPE == AdType.MOPUB) {
            adapter.setAdjustMoPub(true);
            ViewBinder viewBinder =
                    new ViewBinder.Builder(R.layout.ad_mopub_native_item)
                            .callToActionId(R.id.mo_pub_icon)
                            .mainImageId(R.id.mo_pub_main_image)
                            .textId(R.id.mo_pub_content)
                            .titleId(R.id.mo_pub_title)
                            .build();

            MoPubStaticNativeAdRenderer staticNativeAdRenderer =
                    new MoPubStaticNativeAdRenderer(viewBinder);
            // Only one ad adapter is kept; the previous one is destroyed before its replacement
            // starts loading ads.
            if (mMoPubAdAdapter != null) {
                mMoPubAdAdapter.destroy();
            }
            MoPubAdAdapter moPubAdAdapter =
                    new MoPubAdAdapter(getActivity(), adapter, MoPubNativeAdPositioning.serverPositioning());
            moPubAdAdapter.registerAdRenderer(staticNativeAdRenderer);

            EnumSet<RequestParameters.NativeAdAsset> desiredAssets =
                    EnumSet.of(RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT);

            RequestParameters requestParameters =
                    new RequestParameters.Builder().desiredAssets(desiredAssets).build();
            // Ads start loading before the listener is set; the listener only logs slot positions.
            moPubAdAdapter.loadAds(mMoPubManager.getBigNativeId(), requestParameters);
            moPubAdAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                @Override
                public void onAdLoaded(int i) {
                    Debug.i("i: %s", i);
                }

                @Override
                public void onAdRemoved(int i) {
                    Debug.i("i: %s", i);
                }
            });

            listAdapter = moPubAdAdapter;
            // Kept so the next call can destroy it.
            mMoPubAdAdapter = moPubAdAdapter;
        }

        return listAdapter;
    }

    private void initParams() {
        mParams = new BaseParams();
        // Page size: at most 20 posts per request.
        mParams.setCount(20);
        mParams.setTagIds(getTagIds());
    }

    /**
     * Index 0 asks for the all-news tags, with a single fallback tag when none are defined. Index
     * n > 0 maps to team n - 1, because the spinner has the all-news entry prepended; for example
     * index 3 reads Teams.getTeamByIndex(2).
     */
    private String[] getTagIds() {
        int selectedItem = getSelectedNavigationItem();
        String[] tagIds;
        if (selectedItem == 0) {
            if (CollectionsUtils.isEmpty(DEFINED.FEED_TAGS)) {
                tagIds = new String[]{"4084863"};
            } else {
                tagIds = DEFINED.FEED_TAGS;
            }
        } else {
            Team selectedTeam = Teams.getTeamByIndex(selectedItem - 1);
            String selectedTeamTag = String.valueOf(selectedTeam.getTagId());
            tagIds = new String[] {selectedTeamTag};
        }

        return tagIds;
    }

    private void initListView() {
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDivider(null);
    }

    private void initActionBarSpinner() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            TEFeedAdapter adapter = new TEFeedAdapter(getActionBar().getThemedContext(),
                    R.layout.te_adapter_feed_spinner_item, getActionBarTitle());
            // Placed at spinner position 0 so that position lines up with the index-0 case in
            // getTagIds.
            final Team allNews = new Team(-1, getString(R.string.te_feed_all), 0);
            List<Team> all = Teams.getAll();
            all.add(0, allNews);
            adapter.setItems(all);

            mActionBarWrapper = new BaseAppActivity.ActionBarWrapper().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST)
                    .setDisplayTitle(false).setListAdapter(adapter).setOnNavigationListener(new ActionBar.OnNavigationListener() {
                @Override
                public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                    setSelectedNavigationItem(itemPosition);
                    mActionBarWrapper.setSelectedItem(itemPosition);
                    // Reloads only on a change after the first callback, and not when the wrapper
                    // has flagged the drawer as closed; that flag is reset to false after every
                    // callback.
                    if (!mActionBarWrapper.isDrawerClosed() && isOptionsInitialized) {
                        // The old header stays attached until the new first page arrives. Moving
                        // it to the backup lets onLoadingDone remove it, and nulling mHeaderView
                        // keeps it from being re-added unless initMatches builds a new one.
                        mBackUpHeaderView = mHeaderView;
                        mHeaderView = null;
                        shouldReloadContent = true;
                        // With shouldReloadContent set, this load has no "from" value, so it
                        // fetches the first page of the newly selected feed.
                        onLoadMore(0);
                    }
                    isOptionsInitialized = true;
                    mActionBarWrapper.setDrawerClosed(false);

                    return true;
                }
            }).setSelectedItem(getSelectedNavigationItem());

            super.setActionBarWrapper(mActionBarWrapper);
        }
    }

    private int getSelectedNavigationItem() {
        return mTEPrefs.getFeedIndex(0);
    }

    private void setSelectedNavigationItem(int index) {
        mTEPrefs.setFeedIndex(index);
    }

    @Override
    protected void onLoadMore(int skip) {
        // A previous load is cancelled so its late result cannot mix with this one.
        finishTaskIfRunning();

        // Must run before getTask, and both read shouldReloadContent, so the request and the task
        // agree on whether this is a first page.
        mParams.setFrom(getLastPostTime(skip));
        mTask = getTask();
        mTask.start();

        showActionBarProgress();
    }

    /**
     * Returns null for a reload or an empty list; otherwise the last item's post time in
     * milliseconds cut to whole seconds. For example, 1500000000123 becomes "1500000000".
     */
    private String getLastPostTime(int skip) {
        String from;
        if (shouldReloadContent || mAdapter.getCount() == 0) {
            from = null;
        } else {
            FeedData item = mAdapter.getItem(mAdapter.getCount() - 1);
            from = String.valueOf(item.getPostTime() / 1000);
        }

        return from;
    }

    @Override
    public void onRefreshStarted(View view) {
        shouldReloadContent = true;
        super.onRefreshStarted(view);
    }

    private LoadFeedTask getTask() {
        // Shown items filter only a page that is appended: a reload replaces them. The matches are
        // those of the selected team, whose tag is the only one asked.
        return FeedHelper.getTask(getParameters(), shouldReloadContent ? null : mAdapter.getItems(),
                shouldLoadMatches(), getTagIds()[0], mTaskListener);
    }

    private FeedParameters getParameters() {
        return FeedHelper.getParameters(false, getLastPostTime(0), getTagIds());
    }

    /**
     * Matches are asked only for a single team (index other than 0) and only with a first page.
     * onLoadingDone calls this again, and it still holds there because shouldReloadContent is
     * cleared only afterwards.
     */
    private boolean shouldLoadMatches() {
        return getSelectedNavigationItem() != 0 && getLastPostTime(0) == null;
    }

    private void finishTaskIfRunning() {
        if (mTask != null) {
            // The skip flag is set before cancelling so the task does not notify its listener.
            mTask.setShouldSkipNotification(true);
            mTask.cancel(true);

            mTask = null;
        }
    }

    private void onLoadingDone(List<FeedData> data) {
        // An empty page changes neither items nor header, and shouldReloadContent stays set.
        if (data.size() < 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            if (shouldLoadMatches()) {
                // The first item carries the whole match list; it is removed so it does not also
                // appear as a feed row.
                if (data.get(0).getType() == FeedData.Type.MATCH) {
                    // The current header becomes the backup so it is detached below. The null
                    // check keeps a backup set by a spinner change from being lost.
                    if (mHeaderView != null) {
                        mBackUpHeaderView = mHeaderView;
                    }
                    initMatches(data.get(0));
                    data.remove(0);
                }
            }

            if (shouldReloadContent) {
                // Cleared without notification, because the same pass sets or adds items right
                // after, and those calls refresh the list.
                mAdapter.clearWithOutNotification();
                shouldReloadContent = false;
            }

            // The same null "from" that made this a first page: the header is rebuilt and the
            // adapter is set again.
            if (mParams.getFrom() == null) {
                if (mBackUpHeaderView != null) {
                    mListView.removeHeaderView(mBackUpHeaderView);
                    mBackUpHeaderView = null;
                }

                if (mHeaderView != null) {
                    // The adapter is detached before the header changes, and the header is removed
                    // before it is added, so it appears exactly once.
                    mListView.setAdapter(null);
                    mListView.removeHeaderView(mHeaderView);
                    mListView.addHeaderView(mHeaderView);
                }
                // The adapter gets its own copy, not the response list.
                mAdapter.setItems(new ArrayList<FeedData>(data));
                // In MoPub builds this creates a new ad wrapper for each first page.
                mListView.setAdapter(wrapFeedAdapterIfNeeded(mAdapter));
                mListView.setOnItemClickListener(mOnItemClickListener);
            } else {
                mAdapter.addItems(data);
            }
        }
    }

    @Override
    protected boolean hasAds() {
        // Base-class ads are used only when MoPub is not the ad type, because MoPub ads are placed
        // in the list by the wrapper.
        return BuildConfig.AD_TYPE != AdType.MOPUB;
    }

    private void initMatches(FeedData matches) {
        int selectedItem = getSelectedNavigationItem();
        Team team = selectedItem == 0 ? null : Teams.getTeamByIndex(selectedItem - 1);
        // The tag decides which side is bold and whose result is shown; index 0 falls back to the
        // same default tag as getTagIds.
        final String tagId = team == null ? "4084863" : String.valueOf(team.getTagId());

        // Inflated with the list as parent for layout params only; onLoadingDone attaches it as a
        // header.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.feed_header_pager, mListView, false);
        ViewPager pager = (ViewPager) mHeaderView.findViewById(R.id.feed_pager);

        FeedPagerAdapter pagerAdapter = new FeedPagerAdapter(getActivity(), matches.getMatches(),
                mOnMatchClick, tagId);
        pager.setLayoutParams(mPagerParams);
        pager.setAdapter(pagerAdapter);
        // Opens on the first ongoing match, otherwise on the last one; for example, with states
        // finished, ongoing, upcoming it opens index 1.
        pager.setCurrentItem(getRelevantMatchIndex(matches.getMatches()));
    }

    private int getRelevantMatchIndex(List<TeamProfileMatch> matches) {
        for (int i = 0; i < matches.size(); i++) {
            TeamProfileMatch match = matches.get(i);
            String state = match.getState();
            if (MatchHelper.isOnGoing(state)) {
                return i;
            }
        }
        return matches.size() - 1;
    }

    private final LinearLayout.LayoutParams mPagerParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

    private FeedPagerAdapter.OnMatchClick mOnMatchClick = new FeedPagerAdapter.OnMatchClick() {

        @Override
        public void apply(TeamProfileMatch match) {
            // A missing side is passed on as a null name.
            String homeName = match.getCommand1() == null ? null : match.getCommand1().getName();
            String guestName = match.getCommand2() == null ? null : match.getCommand2().getName();
            Intent intent = MatchHelper.getMatchInfoIntent(getActivity(), match.getId(), homeName, guestName);
            getActivity().startActivity(intent);
        }
    };

    /**
     * One page per match. The selected team's tag decides which side is bold and which result
     * style is shown.
     */
    private static class FeedPagerAdapter extends BaseViewPagerAdapter<TeamProfileMatch> {

        private final OnMatchClick mOnMatchClick;
        private final String mTagId;

        private interface OnMatchClick {
            void apply(TeamProfileMatch match);
        }

        private FeedPagerAdapter(Context context, List<TeamProfileMatch> items, OnMatchClick onMatchClick, String tagId) {
            super(context);
            mOnMatchClick = onMatchClick;
            mTagId = tagId;
            super.setItems(items, false);
        }

        @Override
        protected View getView(int position, ViewPager container) {
            View view = getInflater().inflate(R.layout.feed_match_info_view, container, false);
            final TeamProfileMatch match = getItem(position);
            // A missing side is shown as an empty team: no name and the default logo.
            final TeamData home = match.getCommand1() == null ? new TeamData() : match.getCommand1();
            final TeamData guest = match.getCommand2() == null ? new TeamData() : match.getCommand2();

            MatchInfoView infoView = (MatchInfoView) view.findViewById(R.id.feed_match_info_main_block);
            infoView.setGuestTeamTitle(guest.getName());
            infoView.setHomeTeamTitle(home.getName());
            // Match time is in seconds; multiplying by 1000L gives milliseconds as a long, so
            // values such as 1500000000 do not overflow int.
            infoView.setDate(String.format("%1$s, %2$s", TimeUtils.getTimeFormattedFeed(match.getTime() * 1000L),
                    match.getStatusName()));
            infoView.setLeagueTitle(match.getTournamentName());
            infoView.setMatchScore(home.getScore(), guest.getScore());

            // Any match that has started, live or finished, gets the ended style.
            if (!MatchHelper.hasMatchStarted(match.getStatusName())) {
                infoView.setMatchHasNotStartedYet();
            } else {
                infoView.setMatchHasEnded();
            }

            ImageUtils.displayLogo(home.getLogo(), infoView.getHomeTeamLogoImageView(), R.drawable.default_team);
            ImageUtils.displayLogo(guest.getLogo(), infoView.getGuestTeamLogoImageView(), R.drawable.default_team);

            // Bolds the side whose tag equals the selected team's tag; if neither matches, no side
            // is bold.
            if (mTagId.equals(home.getTagId())) {
                infoView.makeHomeTeamBold();
            } else if (mTagId.equals(guest.getTagId())) {
                infoView.makeGuestTeamBold();
            } else {
                infoView.makeNoTeamsBold();
            }

            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMatchClick.apply(match);
                }
            });

            // Result is judged from the selected team's side; a draw and no result share one
            // style.
            MatchHelper.Result result = MatchHelper.getResult(home, guest, mTagId);
            switch (result) {
                case WIN:
                    infoView.setResultWin();
                    break;
                case LOSE:
                    infoView.setResultLose();
                    break;
                case DRAW:
                case NO_RESULT:
                    infoView.setResultDraw();
                    break;
            }

            SimplePageIndicator indicator = (SimplePageIndicator) view.findViewById(R.id.simple_indicator);
            // Each page draws its own indicator from the page count and its own position.
            indicator.createCircles(getCount(), position);

            return view;
        }
    }
}

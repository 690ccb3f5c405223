/*
 * Lists forums in the shared article-section list, using a forum adapter whose rows are
 * ForumShortData. doContent fetches the forum list on a new thread and posts a callback through a
 * Handler, and the callback passes the forums to onFinishLoadForums. That method replaces the
 * adapter rows when the offset is null or "0", and otherwise appends them as a further page.
 * Scrolling updates the date row from the top visible item, and tapping a row opens the forum's
 * posts.
 */
package ru.pelrorex.activity.fragment.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.List;

import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.ForumListAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.forum.ForumApi;
import ru.pelrorex.api.forum.object.ForumListData;
import ru.pelrorex.api.forum.object.ForumShortData;
import ru.pelrorex.common.ViewUtils;
import ru.pelrorex.khl.R;

public class ForumListFragment extends BaseArticleSectionFragment {

    private static final String ANALYTICS_PAGE_NAME = "Forum List Screen";
    private BaseParams params = new BaseParams();
    private ForumListData mForumListData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setClassName(this.getClass().getSimpleName());
        setScreenName(getString(R.string.sidebar_category_forums));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initOnCreate() {
        // The adapter installed here makes getItem return ForumShortData, which onMainListScroll
        // and showForumPosts cast to.
        setListViewAdapter(new ForumListAdapter(getActivity()));
        setPreference(new MyPreference(getActivity()));
    }

    @Override
    protected void doBeforeLayout() {
        // Gives the top date bar a minimum height of 10 dp converted to pixels, hides the header
        // container and removes list dividers.
        View vTopContainer = mLayout.findViewById(R.id.top_date_bar);
        vTopContainer.setMinimumHeight(ViewUtils.dpToPx(getSherlockActivity(), 10));
        mLayout.findViewById(R.id.header_container).setVisibility(View.GONE);
        pullToRefreshListView.getRefreshableView().setDivider(null);
    }

    @Override
    protected void doContent(boolean clearAndShowProgress) {
        super.doContent(clearAndShowProgress);
        // tag that restricts the loaded forums
        getParams().setTags("4084863");
        final ForumApi forumApi = Api.getForumApi();
        // A Handler built with no arguments is tied to the calling thread's looper, so
        // successCallback runs on the thread that called doContent.
        final Handler updateHandler = new Handler();
        final Runnable successCallback = new Runnable() {

            @Override
            public void run() {
                onFinishLoadForums(mForumListData.getForums());
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Written on the worker thread and read by successCallback. Each load replaces
                // the previous data.
                mForumListData = forumApi.getForumList(getParams());
                updateHandler.post(successCallback);
            }
        }).start();
    }

    protected void onFinishLoadForums(List<ForumShortData> items) {
        // A null activity means the fragment is detached, so no views are touched.
        if (getSherlockActivity() == null) {
            return;
        }

        if (getPullToRefreshListView() != null) {
            scrollToTopIfNeeded();
            getPullToRefreshListView().onRefreshComplete();
        }

        // An offset other than null or "0" is treated as a later page. For example, from "20"
        // appends, while "0" replaces all rows and updates the empty text.
        if (getParams().getFrom() != null && !getParams().getFrom().equals("0")) {
            doAddContentItemsToAdapter(items);
        } else {
            getListViewAdapter().setItems(items);
            setMoreLLVisibility();


            // The empty message appears only when the list view exists and no rows remain after
            // the replacement.
            if (getPullToRefreshListView() != null && getListViewAdapter().getCount() == 0) {
                tvEmptyData.setVisibility(View.VISIBLE);
            } else {
                tvEmptyData.setVisibility(View.GONE);
            }

        }

        mProgress.setVisibility(View.GONE);

    }

    protected void doAddContentItemsToAdapter(List<ForumShortData> items) {
        // A later page with no items adds nothing, so existing rows stay as they are.
        if (items.size() != 0 || getParams().getFrom().equals("0")) {
            getListViewAdapter().add(items);
        }
    }

    @Override
    protected void onMainListScroll(int firstVisibleItem, int visibleItemCount) {
        // Reads the adapter at firstVisibleItem only when at least one row is visible. A posted
        // time of 0 falls back to the current time.
        if (visibleItemCount > 0) {
            ForumShortData topItem = (ForumShortData) getListViewAdapter().getItem(firstVisibleItem);
            if (isAdded()) {
                updateDateRow(topItem.getPostedTime() == 0 ? System.currentTimeMillis() : topItem.getPostedTime());
            }
        }
    }

    @Override
    public BaseParams getParams() {
        return params;
    }

    @Override
    protected void showDetails(int position) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(),0);
        // The position is shifted down by one before it indexes the adapter; for example, position
        // 3 reads adapter row 2.
        showForumPosts(position - 1);
    }

    /**
     * Reads from the adapter, which holds every loaded page, so index must fall within its rows.
     */
    private void showForumPosts(int index) {
        Intent i = new Intent(getSherlockActivity(), ForumPostsActivity.class);
        // All three extras come from the same adapter row, so index must point at a loaded
        // ForumShortData.
        i.putExtra("intent_key:forum_name", ((ForumShortData) getListViewAdapter().getItem(index)).getName());
        i.putExtra("intent_key:forum_id", ((ForumShortData) getListViewAdapter().getItem(index)).getId());
        i.putExtra("intent_key:forum_title", ((ForumShortData) getListViewAdapter().getItem(index)).getTitle());
        startActivity(i);
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }
}

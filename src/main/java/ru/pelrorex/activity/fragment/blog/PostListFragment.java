/*
 * Shows blog posts under two header tabs, one for selected posts and one for all posts, and fills
 * the shared list from the base fragment. Clicking a tab, or any base content request, starts
 * doLoadPosts on a new thread, which calls the blog API and passes the converted posts to
 * onFinishLoadContent on the UI thread. The state field is shared by the click handlers, the
 * loader and updateSelectedTab: it picks the tab that looks pressed and decides which responses
 * are kept. The same params object is reused by every load, and a tab switch resets its offset to
 * 0.
 */
package ru.pelrorex.activity.fragment.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.blog.BlogApi;
import ru.pelrorex.api.blog.object.CategoryBlogPosts;
import ru.pelrorex.api.blog.params.BlogsParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.khl.R;

public class PostListFragment extends BaseArticleSectionFragment {

    /**
     * Values of state and of the type passed to doLoadPosts, which chooses the all-posts request
     * or the popular-posts request.
     */
    private static final int STATE_ALL = 1;
    private static final int STATE_SELECTED = 2;
    private static final String ANALYTICS_PAGE_NAME = "Blogpost List Screen";
    Button allButton;
    Button selectedButton;
    /**
     * Starts as STATE_SELECTED, so the first load fetches popular posts and the selected tab
     * starts out pressed.
     */
    private int state = STATE_SELECTED;
    final BlogApi mBlogApi = Api.getBlogApi();
    private BlogsParams params = new BlogsParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Class and screen name are set before super.onCreate, so they are already in place while
        // the base onCreate runs.
        setClassName(this.getClass().getSimpleName());
        setScreenName(getString(R.string.sidebar_category_tribuna));
        super.onCreate(savedInstanceState);
        getListViewAdapter().setLayoutResource(R.layout.post_item_listview);
    }

    @Override
    protected void doContent(boolean clearAndShowProgress) {
        super.doContent(clearAndShowProgress);
        // Reloads whichever tab state names, so a refresh stays on the tab currently shown.
        doLoadPosts(state);
    }

    @Override
    protected void showDetails(int position) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(),0);
        openDetails(position, PostDetailsActivity.class);
    }

    @Override
    protected void initHeaderListView(final LayoutInflater inflater, final ListView listView) {
        // Inflated with no parent and added as a list header, so the tabs scroll together with the
        // rows.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.blog_tabs, null, false);
        listView.addHeaderView(header);
        bindSelectorButtons(header);
    }

    @Override
    protected void setBlogTabs(View layout) {
        // Binds the same two buttons from a tab bar in the layout, and each call replaces the
        // button fields and their listeners.
        bindSelectorButtons(layout.findViewById(R.id.blogTabs));
    }

    private void bindSelectorButtons(View layout) {
        selectedButton = (Button) layout.findViewById(R.id.blog_selected_posts);
        allButton = (Button) layout.findViewById(R.id.blog_all_posts);
        // Matches the STATE_SELECTED default: the active tab is disabled, so tapping it again
        // starts no load.
        selectedButton.setEnabled(false);
        selectedButton.setSelected(true);
        selectedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Selected posts", getPageName(),0);
                mProgress.setVisibility(View.VISIBLE);
                // state must change before updateSelectedTab, which reads it, and before the load,
                // whose result is kept only while state equals its type.
                state = STATE_SELECTED;
                updateSelectedTab();
                // Sets the offset back to 0, so the new tab loads from its first page instead of
                // the other tab's paging position.
                resetListViewPosition();
                doLoadPosts(STATE_SELECTED);
            }
        });
        allButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "All posts", getPageName(),0);
                mProgress.setVisibility(View.VISIBLE);
                state = STATE_ALL;
                updateSelectedTab();
                resetListViewPosition();
                doLoadPosts(STATE_ALL);
            }
        });
    }

    /**
     * type records which tab asked for the load, and the worker picks the endpoint by it. A result
     * reaches the list only if state still equals type and the list view exists, so a quick tab
     * switch discards the older response.
     */
    private void doLoadPosts(final int type) {
        // The session id is read again on every load and written into the shared params.
        params.setSid(getAuthSID());
        // tag that restricts the loaded posts
        params.setTags("4084863");
        new Thread(new Runnable() {
            @Override
            public void run() {
                CategoryBlogPosts posts = null;
                switch (type) {
                    case STATE_ALL:
                        posts = mBlogApi.getCategoryBlogPosts(params);
                        break;
                    case STATE_SELECTED:
                        posts = mBlogApi.getCategoryBlogPopularPosts(params);
                        break;
                }
                // Conversion runs on the worker thread, so the UI thread only receives the
                // finished list.
                final ArrayList<ContentData> postDataList = CommonUtils.convertPostsToContent(posts);
                // getActivity is null once the fragment is detached, and then the result is
                // dropped without touching any views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (state == type && getPullToRefreshListView()!=null) {
                                getPullToRefreshListView().onRefreshComplete();
                                onFinishLoadContent(postDataList);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    private void updateSelectedTab() {
        // The tab matching state is disabled and marked selected, and the other is enabled and
        // unselected; a value outside the two constants leaves both buttons unchanged.
        switch (state) {
            case STATE_ALL:
                allButton.setEnabled(false);
                selectedButton.setEnabled(true);
                allButton.setSelected(true);
                selectedButton.setSelected(false);
                break;
            case STATE_SELECTED:
                selectedButton.setEnabled(false);
                allButton.setEnabled(true);
                selectedButton.setSelected(true);
                allButton.setSelected(false);
                break;
        }
    }

    private void resetListViewPosition() {
        getParams().setFrom(0);
        resetListPosition();
    }

    @Override
    public BlogsParams getParams() {
        return params;
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    public void onResume() {
        // Reapplies the tab look from state. Binding always marks the selected tab, so if state is
        // STATE_ALL the look is corrected here.
        super.onResume();
        updateSelectedTab();
    }
}

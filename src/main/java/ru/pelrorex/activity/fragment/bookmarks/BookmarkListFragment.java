/*
 * Shows bookmarked items read from the FavoriteArticles cache in three tabs (news, articles,
 * posts). Each tab is a value of the private Tab enum, which carries its cache type, its details
 * activity class and its saved scroll offset. Clicking a tab saves the old tab's scroll, sets mTab
 * and attaches a fresh adapter. It then calls doContent, which reads the cache synchronously and
 * passes the list to onFinishLoadContent. That method fills the adapter, toggles the empty view
 * and restores the new tab's scroll. The first onResume selects news, later resumes reload the
 * current tab, and pull-to-refresh is turned off on every resume.
 */
package ru.pelrorex.activity.fragment.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.material.ArticleDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.utils.ViewUtils;

public class BookmarkListFragment extends BaseArticleSectionFragment {

    private static final String ANALYTICS_PAGE_NAME = "Bookmarks List Screen";

    private Button newsButton;
    private Button articlesButton;
    private Button postsButton;

    private ArrayList<ContentData> mFavoritesDataList;

    private Tab mTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both setters run before super.onCreate, so their values are already in place when the
        // base's onCreate runs.
        setClassName(getClass().getSimpleName());
        super.setShouldHideComments(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // tvEmptyData is only touched after super.onCreateView has built the view.
        tvEmptyData.setBackgroundResource(R.drawable.ic_empty_list_bookmarks);

        super.hideArticleHeaderView();

        return view;
    }


    @Override
    protected void setBlogTabs(View layout) {
        LinearLayout llFrameForTabs = (LinearLayout) layout.findViewById(R.id.frame_for_tabs);
        // With a null root, the layout_ attributes on the root of bookmarks_tabs are not applied,
        // so addView gives it the frame's default LinearLayout params.
        View vBlogTabs = LayoutInflater.from(getActivity()).inflate(R.layout.bookmarks_tabs, null);
        llFrameForTabs.addView(vBlogTabs);

        bindSelectorButtons(vBlogTabs);
    }

    // Инициализируем кнопки табов
    private void bindSelectorButtons(View layout) {
        newsButton = (Button) layout.findViewById(R.id.bookmarks_first);
        newsButton.setText(R.string.tabbar_section_news);

        articlesButton = (Button) layout.findViewById(R.id.bookmark_second);
        articlesButton.setText(R.string.tabbar_section_articles);

        postsButton = (Button) layout.findViewById(R.id.bookmark_third);
        postsButton.setText(R.string.tabbar_section_posts);

        // Each of the three listeners logs its own analytics event first and then switches tabs.
        newsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Bookmark news",
                        getPageName(), 0);

                onNewsTabClick();

            }
        });

        articlesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Bookmark articles",
                        getPageName(), 0);

                onArticlesTabClick();

            }
        });

        postsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Bookmark posts",
                        getPageName(), 0);

                onPostsTabClick();

            }
        });
    }

    private void onNewsTabClick() {
        savePreviousTabListTop(); // Сохраняем предыдущий позишн
        // mTab changes only after the old tab's scroll is saved, so the offset is stored on the
        // tab being left.
        mTab = Tab.NEWS;
        // The selected tab's button always goes first in the argument list.
        ViewUtils.disableFirstTabEnableOthers(newsButton, articlesButton, postsButton);

        // Each tab switch attaches a new adapter, so no rows from the previous tab stay in the
        // list.
        setListViewAdapter(new ContentAdapter(getActivity(), true, true));
        getListView().setAdapter(getListViewAdapter());

        onTabClick();
    }

    private void onArticlesTabClick() {
        savePreviousTabListTop(); // Сохраняем предыдущий позишн
        mTab = Tab.ARTICLES;
        ViewUtils.disableFirstTabEnableOthers(articlesButton, newsButton, postsButton);

        setListViewAdapter(new ContentAdapter(getActivity(), true, true));
        getListView().setAdapter(getListViewAdapter());

        onTabClick();
    }

    private void onPostsTabClick() {
        savePreviousTabListTop(); // Сохраняем предыдущий позишн
        mTab = Tab.POSTS;
        ViewUtils.disableFirstTabEnableOthers(postsButton, articlesButton, newsButton);

        setListViewAdapter(new ContentAdapter(getActivity(), true, true));
        // The posts tab uses a different row layout, set before the adapter is attached to the
        // list.
        getListViewAdapter().setLayoutResource(R.layout.post_item_listview);
        getListView().setAdapter(getListViewAdapter());

        onTabClick();
    }

    private void onTabClick() {
        mProgress.setVisibility(View.VISIBLE);
        // The position is reset before the reload, and restoreCurrentTabListTop applies the tab's
        // saved offset once the rows are set.
        resetListViewPosition();
        doContent(true);
    }

    private void resetListViewPosition() {
        resetListPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTab == null) {
            // mTab must be set before onNewsTabClick, because savePreviousTabListTop dereferences
            // it whenever the list view exists.
            mTab = Tab.NEWS;
            onNewsTabClick();
        } else {
            // A later resume re-reads the cache for the current tab without showing the progress
            // view.
            doContent(false);
        }

        super.disablePTR();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reload on the next resume restores the current tab's scroll from here.
        savePreviousTabListTop();
    }

    @Override
    protected void doContent(boolean setEnableViewProgress) {
        super.doContent(setEnableViewProgress);
        // The base's onCreateView loads before onResume picks the first tab; that load waits for it.
        if (mTab == null) {
            // Until a tab is chosen, nothing is read and the list stays as the base left it.
            return;
        }

        // The cast throws ClassCastException if getArticlesList returns anything other than an
        // ArrayList.
        FavoriteArticles favoriteArticles = new FavoriteArticles(getActivity(), mTab.type);
        mFavoritesDataList = (ArrayList<ContentData>) favoriteArticles.getArticlesList();

        // Refresh completion is signalled here and again in onFinishLoadContent when the list view
        // exists.
        getPullToRefreshListView().onRefreshComplete();

        onFinishLoadContent(mFavoritesDataList);
    }

    @Override
    protected void onFinishLoadContent(ArrayList<ContentData> contentDataList) {
        // A null activity means the fragment is detached, so the result is dropped without
        // touching any views.
        if (getActivity() != null) {
            if (getListView() != null) {
                scrollToTopIfNeeded();
                getPullToRefreshListView().onRefreshComplete();
            }
            getListViewAdapter().setItems(contentDataList);

            // Если список создан и пуст
            if (getListView() != null && getListViewAdapter().getCount() == 0) {
                tvEmptyData.setVisibility(View.VISIBLE);
            } else {
                tvEmptyData.setVisibility(View.GONE);
            }

            hideProgressBar();

            // The scroll is restored after setItems so the saved rows exist. For example, position
            // 5 with top -30 puts row 5 thirty pixels above the list's top edge.
            restoreCurrentTabListTop();
        }
    }

    @Override
    protected void setParamsOnPullDownRefreshListener() {
        // A pull-down only hides the empty view here, and onResume turns pull-to-refresh off in
        // any case.
        tvEmptyData.setVisibility(View.GONE);
    }

    @Override
    public BaseParams getParams() {
        // No request parameters are needed, because all data comes from the local bookmark cache.
        return null;
    }

    /**
     * Enum constants are shared across the process, so the saved listTop and listTopPosition
     * outlive this fragment instance and are seen by every instance.
     */
    private enum Tab {
        NEWS(FavoriteArticles.Type.NEWS, NewsDetailsActivity.class), ARTICLES(
                FavoriteArticles.Type.ARTICLES, ArticleDetailsActivity.class), POSTS(
                FavoriteArticles.Type.POSTS, PostDetailsActivity.class);

        private final FavoriteArticles.Type type;
        private final Class detailsClass;
        private int listTop;
        private int listTopPosition;

        private Tab(FavoriteArticles.Type type, Class detailsClass) {
            this(type, detailsClass, 0, 0);
        }

        private Tab(FavoriteArticles.Type type, Class detailsClass, int listTop, int listTopPosition) {
            this.type = type;
            this.detailsClass = detailsClass;
            this.listTop = listTop;
            this.listTopPosition = listTopPosition;
        }
    }

    @Override
    protected void showDetails(int position) {
        getAnalytics().trackEvent("Clicks",
                "Content Details", getPageName(), 0);

        // The details activity depends on the current tab: news, article or post.
        openDetails(position, mTab.detailsClass);
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    public void onFragmentChanged() {
        // The guard keeps savePreviousTabListTop from dereferencing a null mTab, and doContent
        // itself returns early in that case.
        if (mTab != null) {
            savePreviousTabListTop();
        }
        doContent(false);
    }

    public void savePreviousTabListTop() {
        if (getListView() != null) {
            // Сохраняем предыдущий позишн
            View view = getListView().getChildAt(0);
            // The first child's top is negative when that row is partly scrolled off. It falls
            // back to 0 when no row is laid out.
            mTab.listTop = view != null ? view.getTop() : 0;
            mTab.listTopPosition = getListView().getFirstVisiblePosition();
        }
    }

    private void restoreCurrentTabListTop() {
        // Передаем позицию
        getListView().setSelectionFromTop(mTab.listTopPosition, mTab.listTop);
    }
}

/*
 * Robolectric tests check the section list screens by placing each fragment into the home screen's
 * content, the way the side menu shows a section. Each one waits for the list's first page and
 * reads its rows, and they often click a row and check the intent that row starts. host,
 * loadedList and rows are the common steps and run in that order. ProfileScreensTest reuses host,
 * and FeedTest supplies waitUntil and logIn.
 */
package ru.pelrorex.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.pelrorex.feed.FeedTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;


import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.blog.PostListFragment;
import ru.pelrorex.activity.fragment.bookmarks.BookmarkListFragment;
import ru.pelrorex.activity.fragment.feature.FeaturePhotoFragment;
import ru.pelrorex.activity.fragment.forum.ForumListFragment;
import ru.pelrorex.activity.fragment.forum.ForumPostsActivity;
import ru.pelrorex.activity.fragment.gallery.GalleryListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.material.MaterialDetailsActivity;
import ru.pelrorex.activity.fragment.material.MaterialListFragment;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.feed.FeedTest;
import ru.pelrorex.khl.R;
import ru.pelrorex.pref.TEPrefs;
import stubserver.ApiServer;

/**
 * The list screens of the other versions, hosted in the home screen's content as its sections are,
 * on the stand-in's data; a row opens the screen the list starts for it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ListScreensTest {

    /**
     * ApiServer is started once before any test of the class.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Places the fragment in the home screen through its own side-menu handler with item 99, after
     * first setting team index 0 so the data does not vary. Idling the main looper lets the
     * fragment transaction run, so the fragment has its view on return.
     */
    static HomeActivity host(Fragment fragment) {
        TEPrefs.get().setMyTeamIndex(0);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onSideBarMenuItemClick(99, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The section's list once its first page is in; row 0 is the pull-to-refresh header.
     */
    private static ListView loadedList(Fragment fragment) throws InterruptedException {
        // Only the PullToRefreshListView is looked up by id, and its inner ListView carries the
        // adapter and the headers.
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_news)).getRefreshableView();
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    /**
     * Counts data rows. The adapter must already be set, since a null adapter throws here.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(ListView list, int position) {
        // getItemAtPosition counts header rows too, so position 1 is the first data row when there
        // is one header.
        return ((ContentData) list.getItemAtPosition(position)).getTitle();
    }

    /**
     * Clicks the row and returns the intent it starts.
     */
    private static Intent click(HomeActivity home, ListView list, int position) {
        list.performItemClick(null, position, 0);
        // Returns null if the click started nothing, and the caller's next dereference then fails.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Builds the details screen from the click's intent and returns the number of pages in its
     * pager. The tests compare that to the list's rows, so the pager must get every loaded item.
     */
    private static int pages(Class<? extends Activity> type, Intent intent) {
        Activity details = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    @Test
    public void newsListOpensTheNewsPager() throws Exception {
        NewsListFragment fragment = new NewsListFragment();
        HomeActivity home = host(fragment);
        ListView list = loadedList(fragment);
        assertEquals("СКА разгромил Спартак в первом матче серии", title(list, 1));
        Intent intent = click(home, list, 1);
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rows(list), pages(NewsDetailsActivity.class, intent));
    }

    /**
     * Pages of 10 of the 12 news: the second page is the last one, so the "more" footer goes.
     */
    @Test
    public void newsListHidesMoreAfterItsLastPage() throws Exception {
        NewsListFragment fragment = new NewsListFragment();
        // The page size is set before hosting, so the very first request asks for 10 items.
        fragment.getParams().setCount(10);
        host(fragment);
        final ListView list = loadedList(fragment);
        // Index headers plus rows is the footer position. For a footer, HeaderViewListAdapter
        // returns the footer view itself, so the view checked later is the same one the list
        // shows.
        View more = list.getAdapter().getView(list.getHeaderViewsCount() + rows(list), null, list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page brings only 2 of the 12 items, and getting fewer than the page size
        // hides the footer.
        waitUntil(() -> rows(list) == 12);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void materialListOpensTheMaterialPager() throws Exception {
        MaterialListFragment fragment = new MaterialListFragment();
        HomeActivity home = host(fragment);
        ListView list = loadedList(fragment);
        assertEquals("Разбор: как ЦСКА играет в меньшинстве", title(list, 1));
        Intent intent = click(home, list, 1);
        assertEquals(MaterialDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The pager must hold one page for every loaded row.
        assertEquals(rows(list), pages(MaterialDetailsActivity.class, intent));
    }

    @Test
    public void postListShowsPopularThenAllPosts() throws Exception {
        PostListFragment fragment = new PostListFragment();
        HomeActivity home = host(fragment);
        final ListView list = loadedList(fragment);
        // Rows are read at position 2. The popular posts are listed first.
        assertEquals("Лучшие вратари регулярки", title(list, 2));
        // The all-posts button is found through the list, so it sits among the list's own views.
        list.findViewById(R.id.blog_all_posts).performClick();
        // The switch reloads the list, so the test waits until row 2 changes to a post from the
        // full list.
        waitUntil(() -> title(list, 2).equals("Почему СКА выиграет серию"));
        Intent intent = click(home, list, 2);
        assertEquals(PostDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rows(list), pages(PostDetailsActivity.class, intent));
    }

    @Test
    public void galleryListOpensThePhotos() throws Exception {
        GalleryListFragment fragment = new GalleryListFragment();
        HomeActivity home = host(fragment);
        ListView list = loadedList(fragment);
        assertEquals("СКА — Спартак: фото матча", title(list, 1));
        // Gallery rows hide the comment counter.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.content_cell_comments_count).getVisibility());
        Intent intent = click(home, list, 1);
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The photo screen gets the whole ContentData under this key, and its id must be 301.
        assertEquals(301L, ((ContentData) intent.getParcelableExtra("GalleryDetailsFragment:KEY_CONTENT")).getId().longValue());
    }

    @Test
    public void forumListOpensTheForumPostsAndTakesANewOne() throws Exception {
        // A session is needed for the forum's write button to open the text dialog.
        FeedTest.logIn("fan", "puck2015");
        ForumListFragment fragment = new ForumListFragment();
        HomeActivity home = host(fragment);
        ListView list = loadedList(fragment);
        // The forum list's first page has a single row.
        assertEquals(1, rows(list));
        // the "more" footer loads the next page, here empty; the loaded forum still opens
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        // The empty page is loaded in the background and there is no row change to wait on, so a
        // fixed half-second sleep and an idle give it time to land.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = click(home, list, 1);
        assertEquals(ForumPostsActivity.class.getName(), intent.getComponent().getClassName());
        ForumPostsActivity posts = Robolectric.buildActivity(ForumPostsActivity.class, intent).setup().get();
        assertEquals("Обсуждаем КХЛ", posts.getTitle().toString());
        final ListView postList = ((PullToRefreshListView) posts.findViewById(R.id.comments_panel_list)).getRefreshableView();
        waitUntil(() -> rows(postList) == 3);

        posts.findViewById(R.id.comments_panel_expanded_new_comment).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the test waits until the latest dialog
        // is no longer the progress one before treating it as the input dialog.
        waitUntil(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Шайбу!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(postList) == 4);
        // As with comments, the new post appears at the top, the first row after the headers.
        assertEquals("Шайбу!", ((CommentData) postList.getItemAtPosition(postList.getHeaderViewsCount())).getContent());
    }

    @Test
    public void bookmarksShowTheBookmarkedNewsByTab() throws Exception {
        NewsParams params = new NewsParams();
        params.setTags("4084863");
        // The news is fetched directly through the API before the screen exists, and its first
        // item is what gets bookmarked.
        ContentData news = CommonUtils.convertNewsToContent(Api.getNews().getList(params)).get(0);
        // toggle runs once on a fresh app state, so the news is added rather than removed.
        new FavoriteArticles(RuntimeEnvironment.getApplication(), FavoriteArticles.Type.NEWS).toggle(news);
        BookmarkListFragment fragment = new BookmarkListFragment();
        host(fragment);
        ListView list = loadedList(fragment);
        assertEquals(news.getTitle(), title(list, 1));
        // Switching to the second tab empties the list synchronously. No news is bookmarked under
        // that tab, so the empty-data view becomes visible.
        fragment.getView().findViewById(R.id.bookmark_second).performClick();
        assertEquals(0, rows(list));
        assertTrue(fragment.getView().findViewById(R.id.tvEmptyData).isShown());
    }

    @Test
    public void featurePhotoShowsItsImage() throws Exception {
        // The image comes in through the constructor.
        FeaturePhotoFragment fragment = new FeaturePhotoFragment(R.drawable.ic_empty_list_bookmarks);
        HomeActivity home = host(fragment);
        assertNotNull(home.findViewById(R.id.iv_image).getBackground());
        // as the system makes it again after a rotation: from its class and arguments
        home.onSideBarMenuItemClick(99, Fragment.instantiate(home, FeaturePhotoFragment.class.getName(), fragment.getArguments()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.iv_image).getBackground());
    }
}

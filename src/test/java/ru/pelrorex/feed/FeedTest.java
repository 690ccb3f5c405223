/*
 * Robolectric tests drive the home feed and the screens it opens through the app's own views,
 * clicks and intents, with data coming from ApiServer. Network work finishes on background
 * threads, so every wait goes through waitUntil. waitUntil idles the main looper and also sleeps
 * in real time, so posted results can land. The helpers build on each other in order: openFeed
 * waits for the first page, openFromFeed taps a row and builds the started screen, and
 * openComments goes one step further from the first news. logIn and waitUntil are public and
 * static because the other test classes reuse them.
 */
package ru.pelrorex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.ProxyActivity;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnAuthorizationEventListener;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.khl.R;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.utils.IntentUtils;
import stubserver.ApiServer;

/**
 * The feed, its details, comments and photos, opened the way the app opens them, on the
 * stand-in's data. Conscrypt is off: as the first security provider it breaks the JDK's TLS in the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedTest {

    /**
     * Runs once before any test of the class, so every test reaches the same ApiServer.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Each test starts on team index 0 and feed index 0, so the first page and the ids looked up
     * below come out the same every time.
     */
    @Before
    public void setMyTeam() {
        TEPrefs.get().setMyTeamIndex(0);
        TEPrefs.get().setFeedIndex(0);
    }

    /**
     * Polls up to 500 rounds. Each round advances the main looper by 20 ms, running posted
     * callbacks, and then sleeps 20 ms of real time for background threads, which comes to roughly
     * ten seconds at most. The final assert fails with "timed out" if the condition is still false
     * after the last round.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns without
        // idling at all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Counts data rows only. For a list with one header, one footer and 22 adapter entries it
     * returns 20, and it returns 0 while no adapter is set yet.
     */
    private static int feedCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The feed is the home screen's first section; returns its list once the first page is in.
     */
    private static ListView openFeed(HomeActivity home) throws InterruptedException {
        // The feed fragment sits in the home screen's R.id.content container, and its list is
        // looked up inside that fragment's view.
        final ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content)
                .getView().findViewById(R.id.list_view);
        waitUntil(() -> feedCount(list) > 0);
        // Robolectric's spinner reports its first selection twice, and the second reloads the
        // feed: let that reload land before the test goes on.
        ListAdapter shown = list.getAdapter();
        // Waits for the adapter instance itself to change, up to 50 rounds of about 20 ms each. If
        // no reload comes, the loop simply runs out and the list is returned as it is.
        for (int i = 0; i < 50 && list.getAdapter() == shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return list;
    }

    /**
     * Taps the feed's item of that id and opens the details screen it starts.
     */
    private static <T extends Activity> T openFromFeed(long id, Class<T> screen) throws InterruptedException {
        // setupActivity takes HomeActivity through create, start and resume, which starts the
        // first feed request.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = openFeed(home);
        int position = 0;
        // Linear search by id over the adapter. Positions count from the adapter's own first
        // entry, and an id that is not present runs past the end and throws instead of returning.
        while (((FeedData) list.getAdapter().getItem(position)).getId() != id) {
            position++;
        }
        // The clicked view is passed as null and the row id as 0, so only the position decides
        // which item is opened.
        list.performItemClick(null, position, 0);
        final ShadowActivity shadow = shadowOf(home);
        // The screen is started asynchronously after the click, so the test waits until
        // Robolectric records a started activity.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the started screen from the exact intent the feed produced and takes it through
        // the full setup lifecycle.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps the feed's first item (the newest news) and opens the details screen it starts.
     */
    private static NewsDetailsActivity openFirstNews() throws InterruptedException {
        // 101 is the id of the item the feed lists first.
        return openFromFeed(101, NewsDetailsActivity.class);
    }

    /**
     * Signs in through the app's AuthorizationApi and keeps the session as the log-in screen does.
     */
    public static void logIn(String login, String password) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AuthorizationApi auth = Api.getAuthorizationApi();
        // Only success is handled. A failed sign-in writes nothing, so the wait below then ends in
        // a timeout.
        auth.setAuthListener(new OnAuthorizationEventListener() {
            @Override public void onPreExecuteRequest() {}
            @Override public void onRequestFailed(String msg) {}
            @Override public void onRequestSucceeded(String login, String sid) {
                // Stores the session the same way the log-in screen does, so later screens read it
                // from the "auth" preferences.
                AuthorizationApi.saveAuthDataIntoSharedPreferences(context, login, "sports", sid);
            }
        });
        auth.authorizeUser(login, password);
        // The "auth_sid" key appears only once onRequestSucceeded has run, which makes it the
        // signal that the session is in place.
        waitUntil(() -> context.getSharedPreferences("auth", Context.MODE_PRIVATE).contains("auth_sid"));
    }

    /**
     * The comments screen, started from the details screen's comments bar.
     */
    private static CommentsActivity openComments() throws InterruptedException {
        NewsDetailsActivity details = openFirstNews();
        // Unlike a feed tap, this click starts CommentsActivity before returning, so the intent is
        // read without waiting.
        details.findViewById(R.id.comments_panel_title).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        final ListView list = commentsList(comments);
        // Returns only when at least one comment is listed, so callers can read rows straight
        // away.
        waitUntil(() -> commentsCount(list) > 0);
        return comments;
    }

    private static ListView commentsList(CommentsActivity comments) {
        // PullToRefreshListView wraps the real ListView, and the adapter and its headers belong to
        // that inner view.
        return ((PullToRefreshListView) comments.findViewById(R.id.comments_panel_list)).getRefreshableView();
    }

    /**
     * Like feedCount, this counts only comment rows and returns 0 while no adapter is set.
     */
    private static int commentsCount(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void feedPageLoadsAndNextPageAppends() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = openFeed(home);
        // The first page holds exactly 20 items.
        assertEquals(20, feedCount(list));
        FeedData first = (FeedData) list.getAdapter().getItem(0);
        assertEquals(FeedData.Type.NEWS, first.getType());
        assertTrue(first.getTitle().toString().startsWith("СКА разгромил Спартак в первом матче серии"));

        // Selecting row 19, the last loaded one, brings the end of the list into view. The test
        // expects that to request the next page, which is then appended after the current rows.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> feedCount(list) > 20);
        // Appending keeps the items that were already shown, and the last new item is older than
        // row 19.
        assertEquals(first, list.getAdapter().getItem(0));
        FeedData last = (FeedData) list.getAdapter().getItem(feedCount(list) - 1);
        assertTrue(last.getPostTime() < ((FeedData) list.getAdapter().getItem(19)).getPostTime());

        // A pull reloads the first page in place of the shown ones.
        ((FeedListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content)).onRefreshStarted(list);
        // A refresh replaces the appended rows, so the count drops back from more than 20 to
        // exactly 20.
        waitUntil(() -> feedCount(list) == 20);
        assertEquals(first, list.getAdapter().getItem(0));
    }

    @Test
    public void teamFeedShowsTheTeamsMatches() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final ListView list = openFeed(home);
        // Selecting action bar navigation item 21 switches the feed. The test then expects one
        // header above the items.
        home.getActionBar().setSelectedNavigationItem(21);
        waitUntil(() -> list.getHeaderViewsCount() == 1 && feedCount(list) > 0);
        // Position 0 is now the header, so the first feed item is read at position 1.
        assertTrue(((FeedData) list.getAdapter().getItem(1)).getTitle().toString().startsWith("СКА разгромил Спартак"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.feed_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager's first child is taken as the first match page, and its home and guest names
        // are joined so a failing assert shows both.
        View match = pager.getChildAt(0);
        String teams = ((TextView) match.findViewById(R.id.match_info_home_title)).getText() + " - "
                + ((TextView) match.findViewById(R.id.match_info_guest_title)).getText();
        assertTrue(teams, teams.contains("СКА"));
    }

    @Test
    public void newsOpensWithItsBody() throws Exception {
        NewsDetailsActivity details = openFirstNews();
        WebView webView = (WebView) details.findViewById(R.id.wvContent);
        // The body is checked in the HTML that was last passed to loadDataWithBaseURL, not in
        // rendered text.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("СКА разгромил Спартак в первом матче серии"));
        assertTrue(html.contains("Дубль оформил Глеб Барсуков."));
        assertTrue(html.contains("Анна Смирнова"));
        assertTrue(((TextView) details.findViewById(R.id.tvContentDate)).getText().length() > 0);
        assertEquals(details.getString(R.string.sport_name_hockey), ((TextView) details.findViewById(R.id.tvCategoryName)).getText().toString());
        // isShown is false for this news, so the open-in-browser button is not visible.
        assertFalse(details.findViewById(R.id.btn_content_open_in_web_browser).isShown());

        // The probe for the favourites check carries only the id 101 of the opened news.
        ContentData news = new ContentData();
        news.setId(101L);
        // Menu item 2 toggles the favourite: the first click marks the news and the second unmarks
        // it.
        shadowOf(details).clickMenuItem(2);
        assertTrue(new FavoriteArticles(details, FavoriteArticles.Type.NEWS).isFavorite(news));
        shadowOf(details).clickMenuItem(2);
        assertFalse(new FavoriteArticles(details, FavoriteArticles.Type.NEWS).isFavorite(news));
    }

    @Test
    public void interactivePostOpensItsLinkInTheBrowser() throws Exception {
        PostDetailsActivity details = openFromFeed(202, PostDetailsActivity.class);
        TextView title = (TextView) details.findViewById(R.id.content_title);
        assertTrue(title.isShown());
        assertEquals("Мой первый выезд в Казань", title.getText().toString());

        String link = "https://www.pelrorex.ru/blog/202.html";
        // Registers a fake app for this exact VIEW intent, so the link resolves and a chooser gets
        // started rather than no activity at all.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        details.findViewById(R.id.btn_content_open_in_web_browser).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT, and its data must be the post's link.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void linkThatNoAppOpensGivesAToast() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, as a device with no matching app would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No activity is registered for this market link, so goToUrl is expected to show the
        // no-activity toast rather than crash.
        IntentUtils.goToUrl(screen, "market://details?id=ru.pelrorex.khl");
        assertEquals(screen.getString(R.string.error_no_activity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleImageTapOpensTheImageScreen() throws Exception {
        PostDetailsActivity details = openFromFeed(204, PostDetailsActivity.class);
        WebView webView = (WebView) details.findViewById(R.id.wvContent);
        // Takes the first href with the rusportskhlproxy scheme from the loaded HTML, quotes
        // excluded, and the assert below fails if there is none.
        Matcher link = Pattern.compile("href=\"(rusportskhlproxy://[^\"]+)\"").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Passes the link to the screen's own WebViewClient, as a tap inside the page would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
        Intent intent = shadowOf(details).getNextStartedActivity();
        // The started intent names no class. The package manager has to resolve it to
        // ProxyActivity, which checks that the manifest declares the proxy scheme for it.
        assertEquals(ProxyActivity.class.getName(), details.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        final ImageView image = (ImageView) Robolectric.buildActivity(ProxyActivity.class, intent).setup().get()
                .findViewById(R.id.ivProxy);
        // The image is loaded in the background, so the test waits until the ImageView has a
        // drawable.
        waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void commentIsAddedAndListed() throws Exception {
        // Signing in first makes the write button open the text dialog instead of the sign-in
        // screen.
        logIn("fan", "puck2015");
        CommentsActivity comments = openComments();
        final ListView list = commentsList(comments);
        final int before = commentsCount(list);
        // Before posting, the comment at the bottom of the list is the one checked here.
        assertEquals("Барсуков сегодня лучший!", ((CommentData) list.getAdapter().getItem(list.getHeaderViewsCount() + before - 1)).getContent());

        comments.findViewById(R.id.comments_panel_expanded_new_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Шайбу!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count must grow by exactly one, so a full reload that duplicated rows would not
        // satisfy it.
        waitUntil(() -> commentsCount(list) == before + 1);
        assertEquals(comments.getString(R.string.comments_panel_sent), ShadowToast.getTextOfLatestToast());
        // The new comment goes to the top, the first row after the headers.
        assertEquals("Шайбу!", ((CommentData) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
    }

    @Test
    public void writingWithoutSessionAsksToSignIn() throws Exception {
        // No logIn runs in this test, so no session is stored when the comments screen opens.
        CommentsActivity comments = openComments();
        comments.findViewById(R.id.comments_panel_expanded_new_comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(SettingsDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library packs a fragment index
        // above them when a fragment starts an activity for a result.
        assertEquals(4, started.requestCode & 0xffff);
    }

    @Test
    public void photoPagesThroughItsGallery() throws Exception {
        // Builds the intent through PhotoViewActivity's own factory with 301 and 312, as the app
        // does.
        Intent intent = PhotoViewActivity.getIntent(RuntimeEnvironment.getApplication(), 301, 312);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The pager gets its three pages only after loading, and the page opened first is index 1.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        TextView caption = (TextView) activity.findViewById(R.id.photo_view_caption);
        assertEquals("2 из 3\nРадость трибун", caption.getText().toString());

        // Turning the page updates the caption at once, with no wait needed.
        pager.setCurrentItem(2);
        assertTrue(caption.getText().toString().startsWith("3 из 3"));
    }
}

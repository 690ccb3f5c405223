/*
 * Calls the app's API classes against ApiServer, started once for the class, and checks the parsed
 * results and the fallbacks on error paths. The login helper signs in through AuthorizationApi and
 * polls the main looper until a listener answer arrives, supplying the sid that the chat, forum
 * and comment tests need. Expected counts and values, such as 20 feed items, 28 teams or 12 news,
 * are those ApiServer serves. failedRequestsGiveTheFallbacks stops the server and restarts it in
 * finally, because later tests in the class need it running.
 */
package ru.pelrorex.api;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnAuthorizationEventListener;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.calendar.object.TournamentCalendarDataNew;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.feed.FeedApi;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.api.team.TeamAndPlayerApi;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.TournamentApi;
import ru.pelrorex.api.tournament.object.MatchChatData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentProfileTeamData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.MatchChatParams;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.api.tournament.params.MatchesParams;
import ru.pelrorex.api.tournament.params.SendMatchChatParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.utils.IOUtils;
import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.api.feed.object.FeedData.Type.*;

/**
 * The data layer's requests against the API stand-in, and the fallbacks of its error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiStandInTest {

    private static final String NEWS_COMMENTS = "https://www.newsportal.example/stat/export/iphone/news_comments.json";
    /**
     * A URL whose reply the parsers cannot turn into data, used to drive the parse-failure
     * fallbacks.
     */
    private static final String GARBAGE = "https://www.pelrorex.ru/img/garbage.png";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** The feed request as FeedHelper.getParameters builds it. */
    private static FeedParameters feed(boolean main, String fromTime, String... tags) {
        // count 20 fixes the page size. fromTime, when set, asks for items older than that time,
        // given in seconds.
        return new FeedParameters.Builder().setAvailableContentTypes("news", "blog", "article", "photo", "photogallery")
                .setFilters("news", "blog", "article", "photo").setCount(20).setMain(main).setTagIds(tags).setFromTime(fromTime).build();
    }

    /** {error, sid, ""} of a log in through AuthorizationApi. */
    private static String[] login(String login, String password) throws InterruptedException {
        // result[2] is the done flag: either callback sets it to an empty string, and the loop
        // below stops once it is non-null.
        final String[] result = new String[3];
        AuthorizationApi api = Api.getAuthorizationApi();
        api.setAuthListener(new OnAuthorizationEventListener() {
            public void onPreExecuteRequest() {
            }

            public void onRequestFailed(String msg) {
                result[0] = msg;
                result[2] = "";
            }

            public void onRequestSucceeded(String login, String sid) {
                result[1] = sid;
                result[2] = "";
            }
        });
        api.authorizeUser(login, password);
        // Up to 500 × 10 ms, about 5 s, idling the main looper each round so callbacks posted to
        // it can run. On timeout, or after a failure, the sid stays null.
        for (int i = 0; i < 500 && result[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void feedFiltersByTagsAndMainAndPagesByTime() {
        // Page one for DEFINED.FEED_TAGS holds 20 items covering all five types, with id 101
        // first.
        List<FeedData> all = FeedApi.getFeeds(feed(false, null, DEFINED.FEED_TAGS));
        Set<FeedData.Type> types = EnumSet.noneOf(FeedData.Type.class);
        for (FeedData item : all) {
            types.add(item.getType());
        }
        assertEquals(20, all.size());
        assertEquals(EnumSet.of(NEWS, BLOG, ARTICLE, PHOTO, PHOTO_GALLERY), types);
        assertEquals(101L, (long) all.get(0).getNewsData().getId());
        NewsData last = all.get(19).getNewsData();
        // fromTime is in seconds, hence the division of the last item's posted time in
        // milliseconds. The next page holds the 2 remaining items, all older than that one.
        List<FeedData> next = FeedApi.getFeeds(feed(false, String.valueOf(last.getPostedTime() / 1000), DEFINED.FEED_TAGS));
        assertEquals(2, next.size());
        assertTrue(next.get(0).getNewsData().getPostedTime() < last.getPostedTime());
        // main=true narrows the same tags to 4 items, and tag 1046306 alone gives 5.
        assertEquals(4, FeedApi.getFeeds(feed(true, null, DEFINED.FEED_TAGS)).size());
        assertEquals(5, FeedApi.getFeeds(feed(false, null, "1046306")).size());
    }

    @Test
    public void teamMatchesOfTheFeedAreTheLastPlayedAndTheNext() {
        BaseParams params = new BaseParams();
        params.setTagId("1046306");
        // Three matches for the tag. The assertions rely on their order: index 1 is finished,
        // index 2 is the upcoming match with the team as command2.
        List<TeamProfileMatch> matches = FeedApi.getTeamMatches(params);
        assertEquals(3, matches.size());
        assertEquals("завершен", matches.get(1).getStatusName());
        assertEquals("не начался", matches.get(2).getStatusName());
        assertEquals("1046306", matches.get(2).getCommand2().getTagId());
    }

    @Test
    public void calendarBySeasonStageMonthAndDay() {
        BaseParams params = new BaseParams();
        params.setTagId("4411512");
        List<SeasonData> seasons = CalendarApi.getTournamentSeasons(params);
        // Seasons come in ascending start year, so index 1 follows index 0 by one year.
        assertEquals(seasons.get(0).getStartYear() + 1, seasons.get(1).getStartYear());
        params.setSeasonId(String.valueOf(seasons.get(1).getId()));
        List<TournamentCalendarDataNew> stages = CalendarApi.getTournamentMatches(params);
        assertEquals(2, stages.size());
        assertEquals("1/4 финала, Восток", stages.get(0).getStageName());
        Calendar time = Calendar.getInstance();
        int month = time.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based while the request month is one-based, hence month + 1.
        // Every match of the first stage must then fall in the current month.
        params.setMonth(String.valueOf(month + 1));
        for (MatchData match : CalendarApi.getTournamentMatches(params).get(0).getMatches()) {
            time.setTimeInMillis(match.getTime());
            assertEquals(month, time.get(Calendar.MONTH));
        }
        BaseParams byDate = new BaseParams();
        byDate.setTournamentId("462");
        // Tomorrow is now plus 86,400,000 ms, one day, formatted with MatchesParams.DATE_FORMAT.
        // Both matches on that date have not started.
        time.setTimeInMillis(System.currentTimeMillis() + 86400000L);
        byDate.setDate(new SimpleDateFormat(MatchesParams.DATE_FORMAT).format(time.getTime()));
        List<MatchData> tomorrow = CalendarApi.getTournamentMatchesByDate(byDate);
        assertEquals(2, tomorrow.size());
        assertFalse(tomorrow.get(0).hasMatchStarted());
    }

    @Test
    public void standingsAreCountedFromTheFinishedGames() {
        BaseTournamentParams params = new BaseTournamentParams();
        params.setTag(4084863);
        List<SeasonData> seasons = Api.getTournamentApi().getTournamentSeasonsInfo(params);
        // The last season in the list is the one asked for its standings.
        params.setId(seasons.get(seasons.size() - 1).getId());
        List<TournamentProfileTeamData> table = Api.getTournamentApi().getStatTable(params).getCommands();
        int games = 0;
        for (int i = 0; i < table.size(); i++) {
            TournamentProfileTeamData row = table.get(i);
            assertEquals(i + 1, row.getPlace());
            // Points are 2 for each of getWins, getWinsOt and getWinsB plus 1 for each of
            // getLossesOt and getLossesB. For example, wins 3, winsOt 1, winsB 0, lossesOt 1 and
            // lossesB 1 give 2×4+1+1 = 10.
            assertEquals(2 * (row.getWins() + row.getWinsOt() + row.getWinsB()) + row.getLossesOt() + row.getLossesB(), row.getPoints());
            // Rows come in place order, and points never rise going down the table.
            assertTrue(i == 0 || table.get(i - 1).getPoints() >= row.getPoints());
            games += row.getGames();
        }
        assertEquals(28, table.size());
        // 28 rows whose games add up to 56 across the table.
        assertEquals(56, games);
    }

    @Test
    public void tournamentStatisticsComeBestFirst() {
        TournamentParams params = new TournamentParams();
        params.setTag(4084863);
        TournamentStatisticsData stats = Api.getTournamentApi().getTournamentStatistics(params);
        List<TournamentStatisticsItemData> scorers = stats.getBombardier();
        assertEquals(28, scorers.size());
        assertEquals(28, stats.getSave().size());
        // getBombardier lists the best first by points. For the top row, points equal goals plus
        // goal passes.
        assertTrue(scorers.get(0).getPoints() >= scorers.get(27).getPoints());
        assertEquals(scorers.get(0).getGoals() + scorers.get(0).getGoalPasses(), scorers.get(0).getPoints());
    }

    @Test
    public void matchLiveTextStatisticsAndChat() throws Exception {
        TournamentApi api = Api.getTournamentApi();
        MatchStatParams match = new MatchStatParams();
        match.setMatchId(5101);
        // Match 5101 has score 4 for command1, 10 live-text messages and "22" for command2 in its
        // first statistic; match 5107 has no messages.
        assertEquals(4, api.getMatchOnline(match).getCommand1().getScore());
        assertEquals(10, api.getMatchOnline(match).getMessages().length);
        assertEquals("22", api.getMatchStatistic(match).getStats().get(0).getCommand2());
        match.setMatchId(5107);
        assertEquals(0, api.getMatchOnline(match).getMessages().length);
        MatchChatParams chat = new MatchChatParams();
        chat.setId(5106);
        chat.setCount(2);
        // A page of 2 messages out of 3; getTotalCount counts the whole chat, not the page.
        MatchChatData page = api.getMatchChatMessages(chat);
        assertEquals(2, page.getMessages().size());
        assertEquals(3, page.getTotalCount());
        SendMatchChatParams send = new SendMatchChatParams();
        send.setMatchId(5106);
        send.setMessage("Шайбу!");
        send.setSid("expired");
        // An expired sid is refused. The sid from login lets the same message through, and it then
        // comes first in the next page, so the newest message leads.
        assertFalse(api.sendChatMessage(send));
        send.setSid(login("fan", "puck2015")[1]);
        assertTrue(api.sendChatMessage(send));
        assertEquals("Шайбу!", api.getMatchChatMessages(chat).getMessages().get(0).getContent());
    }

    @Test
    public void teamLineupSeasonsCalendarStatisticsAndPlayer() {
        TeamAndPlayerApi api = Api.getTeamApi();
        TeamAndPlayerStatisticsParams team = new TeamAndPlayerStatisticsParams();
        team.setTag(1046306);
        // The lineup is read before setSeasonId, while calendar and statistics use season index 1.
        List<PlayerInfoData> lineup = api.getTeamLineup(team);
        List<SeasonData> seasons = api.getTeamSeasons(team);
        team.setSeasonId(seasons.get(1).getId());
        assertEquals(2, lineup.size());
        assertEquals(4, api.getTeamCalendar(team).size());
        assertEquals(1, api.getTeamStatistics(team).getBombardier().size());
        TeamAndPlayerParams player = new TeamAndPlayerParams();
        player.setTag(lineup.get(0).getTagId());
        // The player is looked up by the tag id of the first lineup entry. Its stats start with
        // the chosen season, and its birth date comes back as a Calendar.
        PlayerInfoData info = api.getPlayerInfo(player);
        assertEquals("Авангард", info.getTeamName());
        assertEquals(seasons.get(1).getName(), info.getStats().get(0).getSeasonName());
        assertNotNull(info.getBirthDateCalendar());
    }

    @Test
    public void newsListByTagsAndForumAccess() throws Exception {
        NewsParams news = new NewsParams();
        news.setTags("4084863");
        news.setCount(3);
        // count 3 limits the page to 3 news, while getCount still reports all 12.
        assertEquals(3, Api.getNews().getList(news).getNews().length);
        assertEquals(12, Api.getNews().getList(news).getCount());
        assertEquals(3, Api.getGallery().getPhotoGallery(301).getPhotos().size());
        BaseParams forum = new BaseParams();
        forum.setForumName("khl");
        forum.setSid(login("reader", "reader1")[1]);
        // Forum access depends on the account: the reader sid is refused and the fan sid is
        // allowed.
        assertFalse(Api.getForumApi().hasForumAccess(forum));
        forum.setSid(login("fan", "puck2015")[1]);
        assertTrue(Api.getForumApi().hasForumAccess(forum));
    }

    @Test
    public void commentsAreListedAndAddedWhenLoggedIn() throws Exception {
        CommentsApi api = Api.getCommentsApi();
        CommentsParams params = new CommentsParams();
        params.setId("101");
        params.setCount(2);
        assertEquals(2, api.getComments(NEWS_COMMENTS, params).getCommentsArrayList().size());
        SendCommentParams send = new SendCommentParams();
        send.setDocId(101L);
        send.setDocClassId(7);
        send.setParentCommentId("2");
        send.setMessage("Отличная игра");
        // With no sid, sendComment returns null. An expired sid gives a result that is not a
        // success, and a login sid succeeds.
        assertNull(api.sendComment(send));
        send.setSidParam("expired");
        assertFalse(api.sendComment(send).isSuccess());
        send.setSidParam(login("fan", "puck2015")[1]);
        assertTrue(api.sendComment(send).isSuccess());
        // The new comment comes first and carries its parent, comment 2, through getParentInfo.
        CommentData first = api.getComments(NEWS_COMMENTS, params).getCommentsArrayList().get(0);
        assertEquals("Отличная игра", first.getContent());
        assertEquals("Спартак ещё отыграется", first.getParentInfo().getContent());
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        // A valid login yields a 32-character sid; a wrong password yields the server's error text
        // in slot 0.
        assertEquals(32, login("fan", "puck2015")[1].length());
        assertEquals("Неверный логин или пароль", login("fan", "puck")[0]);
    }

    @Test
    public void savedTextKeepsItsLineBreaks() {
        Context context = RuntimeEnvironment.getApplication();
        // writeString and readString work on a named file through the application context; the
        // trailing line break survives the round trip.
        IOUtils.writeString(context, "text.txt", "СКА\nСпартак\n");
        assertEquals("СКА\nСпартак\n", IOUtils.readString(context, "text.txt"));
    }

    @Test
    public void failedRequestsGiveTheFallbacks() throws Exception {
        // With ApiServer down, list calls fall back to empty lists, single objects to null, and
        // login leaves the sid null. finally restarts the server for the tests that follow.
        ApiServer.stop();
        try {
            assertTrue(Api.getTournamentApi().getTournamentSeasonsInfo(new BaseTournamentParams()).isEmpty());
            assertTrue(FeedApi.getFeeds(feed(false, null, "4084863")).isEmpty());
            assertNull(Api.getTeamApi().getPlayerInfo(new TeamAndPlayerParams()));
            assertNull(login("fan", "puck2015")[1]);
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void badJsonAndEmptyBodyGiveTheFallbacks() {
        CommentsParams params = new CommentsParams();
        params.setOrder("asc");
        CommentsDataList garbage = Api.getCommentsApi().getComments(GARBAGE, params);
        // When parsing fails, the order set in params is not carried over: the list is empty and
        // getOrder is null.
        assertTrue(garbage.getCommentsArrayList().isEmpty());
        assertNull(garbage.getOrder());
        assertTrue(Api.getSearchApi().getSuggestions(GARBAGE, "СКА").isEmpty());
        BaseTournamentParams unknown = new BaseTournamentParams();
        unknown.setId(1);
        // Tournament id 1 gets null for both the table and the short info, as news item 1 does
        // below.
        assertNull(Api.getTournamentApi().getStatTable(unknown));
        assertNull(Api.getTournamentApi().getTournamentShortInfo(unknown));
        NewsItemParams news = new NewsItemParams();
        news.setId("1");
        assertNull(Api.getNews().getItem(news));
    }
}

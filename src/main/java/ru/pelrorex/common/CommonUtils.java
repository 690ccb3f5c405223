/*
 * Shared static helpers used across screens. Converters turn each API type (news, materials,
 * photos, galleries, blog posts) into the single ContentData shape that lists use. Article HTML is
 * built from a resource template and the "appearance_prefs" preferences, then passed through
 * proxyContent, which calls videoToImg and replaceVideo to rewrite images and embedded video.
 * Those preferences are also read by the header font helpers. Match subscriptions go through
 * PushIOManager, and SubscriptionManager is updated only from the success callback. The rest are
 * helpers for relative dates, plural word forms, orientation checks, a network check and a
 * MenuItem adapter.
 */
package ru.pelrorex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.pushio.manager.PushIOManager;
import com.pushio.manager.tasks.PushIOListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.beshkenadze.android.utils.MyNetworkUtils;
import net.beshkenadze.android.utils.MyPreference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ru.pelrorex.activity.fragment.player.PlayerInfoFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoFragment;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoFragment;
import ru.pelrorex.activity.settings.TagInfo;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.blog.object.CategoryBlogPosts;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.photo.object.PhotoData;
import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.khl.R;
import ru.pelrorex.push.SubscriptionManager;

public class CommonUtils {

    /**
     * Copies each NewsData field into a new ContentData. A null item gives an empty ContentData
     * instead of null, so list converters never add null elements. Fields NewsData does not
     * supply, such as user name or blog title, keep their ContentData defaults.
     */
    public static ContentData convertNewsToContent(NewsData item) {
        if (item == null)
            return new ContentData();

        ContentData contentItem = new ContentData();

        contentItem.setId(item.getId());
        contentItem.setImageThumb(item.getImageThumb());
        contentItem.setCategoryId(item.getCategoryId());
        contentItem.setCommentCount(item.getCommentCount());
        contentItem.setPostedTime(item.getPostedTime());
        contentItem.setMain(item.getMain());

        contentItem.setTitle(item.getTitle());
        contentItem.setContent(item.getContent());

        contentItem.setAuthors(item.getAuthors());
        contentItem.setLink(item.getLink());
        contentItem.setRateTotal(item.getRateTotal());
        contentItem.setRatePlus(item.getRatePlus());
        contentItem.setRateMinus(item.getRateMinus());
        contentItem.setCanVote(item.isCanVote());
        contentItem.setPostId(item.getPostId());
        return contentItem;
    }

    /**
     * A null list gives an empty list. Each element goes through the single-item overload, so a
     * null entry becomes an empty ContentData.
     */
    public static ArrayList<ContentData> convertNewsToContent(NewsDataList dataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (dataList != null) {
            for (NewsData newsItem : dataList.getNews()) {
                contentList.add(convertNewsToContent(newsItem));
            }
        }
        return contentList;
    }

    /**
     * Materials arrive as NewsData items, so they reuse the news converter and produce the same
     * shape as plain news.
     */
    public static ArrayList<ContentData> convertNewsToContent(MaterialDataList dataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (dataList != null) {
            for (NewsData newsItem : dataList.getMaterials()) {
                contentList.add(convertNewsToContent(newsItem));
            }
        }
        return contentList;
    }

    /**
     * Produces one ContentData per photo in a single gallery. A null gallery gives an empty list.
     */
    public static ArrayList<ContentData> convertPhotoGalleryToContent(PhotoGalleryData dataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (dataList != null) {
            for (PhotoData galleryItem : dataList.getPhotos()) {
                contentList.add(convertPhotoGalleryToContent(galleryItem));
            }
        }
        return contentList;
    }

    /**
     * Photos carry no category, comment count or main flag, so these are fixed to 0, -1 and false.
     * The photo's content text is used as the title. Content, link, rating and author fields are
     * left unset.
     */
    public static ContentData convertPhotoGalleryToContent(PhotoData item) {
        if (item == null)
            return new ContentData();

        ContentData contentItem = new ContentData();

        contentItem.setId(item.getId());
        contentItem.setImageThumb(item.getImageThumb());
        contentItem.setCategoryId(0);
        contentItem.setCommentCount(-1);
        contentItem.setPostedTime(item.getPostedTime());
        contentItem.setMain(false);
        contentItem.setTitle(item.getContent());

        return contentItem;
    }

    /**
     * Produces one ContentData per gallery in the response, using the private single-gallery
     * overload. A null response gives an empty list.
     */
    public static ArrayList<ContentData> convertGalleryToContent(PhotoGalleriesData dataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (dataList == null)
            return contentList;

        for (PhotoGalleryData gallery : dataList.getPhotogalleries()) {
            contentList.add(convertGalleryToContent(gallery));
        }

        return contentList;
    }

    /**
     * A gallery keeps its own category and main flag. The comment count is fixed to -1 because the
     * gallery supplies none, and no content body is set.
     */
    private static ContentData convertGalleryToContent(PhotoGalleryData item) {
        if (item == null)
            return new ContentData();

        ContentData contentItem = new ContentData();

        contentItem.setId(item.getId());
        contentItem.setImageThumb(item.getImageThumb());
        contentItem.setCategoryId(item.getCategoryId());
        contentItem.setCommentCount(-1);
        contentItem.setPostedTime(item.getPostedTime());
        contentItem.setMain(item.getMain());

        contentItem.setTitle(item.getTitle());

        return contentItem;
    }

    /**
     * Produces one ContentData per blog post in a category response. A null response gives an
     * empty list.
     */
    public static ArrayList<ContentData> convertPostsToContent(CategoryBlogPosts dataList) {
        ArrayList<ContentData> contentList = new ArrayList<ContentData>();
        if (dataList == null)
            return contentList;

        for (PostData post : dataList.getBlogposts()) {
            contentList.add(convertPostsToContent(post));
        }

        return contentList;
    }


    /**
     * Blog posts fill the user name, user id and blog title in place of the image thumbnail and
     * authors that news items use. The main flag and thumbnail stay at their defaults.
     */
    public static ContentData convertPostsToContent(PostData item) {
        if (item == null)
            return new ContentData();

        ContentData contentItem = new ContentData();

        contentItem.setId(item.getId());
        contentItem.setCategoryId(item.getCategoryId());
        contentItem.setCommentCount(item.getCommentCount());
        contentItem.setPostedTime(item.getPostedTime());

        contentItem.setTitle(item.getTitle());
        contentItem.setContent(item.getContent());

        contentItem.setUserName(item.getUserName());
        contentItem.setUserId(item.getUserId());
        contentItem.setBlogTitle(item.getBlogTitle());

        contentItem.setLink(item.getLink());
        contentItem.setRateTotal(item.getRateTotal());
        contentItem.setRatePlus(item.getRatePlus());
        contentItem.setRateMinus(item.getRateMinus());
        contentItem.setCanVote(item.isCanVote());

        return contentItem;
    }

    /**
     * Picks the largest unit whose count is at least 1, then formats that count and its word form
     * with pretty_date_format. Example: 40 days ago gives daysBetween 40 and monthsBetween 1, so
     * the result uses months with a count of 1.
     */
    public static String prettyFormat(Context context, long timeMillis) {
        String prettyFormat;
        Date date = new Date();
        // The argument is an epoch time in milliseconds: the gap to now is divided by 1000 to get
        // seconds. For example, a time 90 000 ms before now gives 90 seconds and then 1 minute,
        // which falls in the minutes branch.
        long diff = date.getTime() - timeMillis;
        long secondsBetween = diff / 1000;
        long minutesBetween = secondsBetween / 60;
        long hoursBetween = minutesBetween / 60;
        long daysBetween = hoursBetween / 24;
        // Months are fixed 31-day blocks, and years are 12 of those (372 days). So 30 days still
        // reads as days, 35 days reads as 1 month, and 365 days reads as 11 months.
        long monthsBetween = daysBetween / 31;
        long yearsBetween = monthsBetween / 12;
        if (yearsBetween > 0) {
            // The word form by getCorrectPluralString: 1, 21, ... take _1; 2 to 4, 22 to 24, ... take
            // _2_3_4; 11 to 14 and the rest the plain string. The same in every branch below.
            String text = getCorrectPluralString((int) yearsBetween, new String[]{context.getString(R.string.pretty_years_1),
                    context.getString(R.string.pretty_years_2_3_4), context.getString(R.string.pretty_years)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    yearsBetween, text);
        } else if (monthsBetween > 0) {
            String text = getCorrectPluralString((int) monthsBetween, new String[]{context.getString(R.string.pretty_months_1),
                    context.getString(R.string.pretty_months_2_3_4), context.getString(R.string.pretty_months)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    monthsBetween, text);
        } else if (daysBetween > 0) {
            String text = getCorrectPluralString((int) daysBetween, new String[]{context.getString(R.string.pretty_days_1),
                    context.getString(R.string.pretty_days_2_3_4), context.getString(R.string.pretty_days)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    daysBetween, text);
        } else if (hoursBetween > 0) {
            String text = getCorrectPluralString((int) hoursBetween, new String[]{context.getString(R.string.pretty_hours_1),
                    context.getString(R.string.pretty_hours_2_3_4), context.getString(R.string.pretty_hours)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    hoursBetween, text);
        } else if (minutesBetween > 0) {
            String text = getCorrectPluralString((int) minutesBetween, new String[]{context.getString(R.string.pretty_minutes_1),
                    context.getString(R.string.pretty_minutes_2_3_4), context.getString(R.string.pretty_minutes)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    minutesBetween, text);
        } else if (secondsBetween < 0) {
            prettyFormat = (context.getString(R.string.pretty_date_justnow));
        } else {
            // Covers 0 to 59 seconds in the past. A count of 0 ends in digit 0, so it takes the
            // plain plural string.
            String text = getCorrectPluralString((int) secondsBetween, new String[]{context.getString(R.string.pretty_seconds_1),
                    context.getString(R.string.pretty_seconds_2_3_4), context.getString(R.string.pretty_seconds)});

            prettyFormat = String.format(context.getString(R.string.pretty_date_format),
                    secondsBetween, text);
        }

        return prettyFormat;
    }

    /**
     * Builds a sample article from placeholder resources. The user name is null, so the byline
     * comes from the authors array or stays empty.
     */
    public static String getFakeArticleHTML(Context context) {
        String title = context.getString(R.string.fake_title);
        String content = context.getString(R.string.fake_content);
        String[] authors = context.getResources().getStringArray(R.array.fake_authors);
        String userName = null;
        return getArticleHTML(context, title, userName, authors, content);
    }

    /**
     * The authors array must not be null; pass an empty array when there is none. One author uses
     * the "author" format and several use "authors", joined with ", ". With no authors, a non-null
     * user name uses the "username" format; otherwise the byline is empty.
     */
    public static String getArticleHTML(Context context, String title, String userName, String[] authors,
                                        String content) {
        String author = "";

        // Defaults when nothing is saved: font type index 0, font size index 4, images shown. Both
        // indexes must lie within their resource arrays, or the array lookups throw.
        SharedPreferences prefs = context.getSharedPreferences("appearance_prefs",
                Context.MODE_PRIVATE);
        int fontTypeNumber = prefs.getInt("font_type_articles",
                0);
        int fontSizeNumber = prefs.getInt("font_size_articles",
                4);

        boolean isShowImages = prefs.getBoolean("show_images", true);

        // Font sizes are stored as strings in the resource array and parsed here. A non-numeric
        // entry would throw NumberFormatException.
        int fontSize = Integer.valueOf((context.getResources()
                .getStringArray(R.array.font_sizes)[fontSizeNumber]));

        String fontType = (context.getResources()
                .getStringArray(R.array.font_types_full)[fontTypeNumber]);

        if (authors.length > 0) {
            String auth = context.getString(R.string.author);
            if (authors.length > 1) {
                auth = context.getString(R.string.authors);
            }

            author = String.format(auth,
                    TextUtils.join(", ", authors));

        } else if (userName != null) {
            String auth = context.getString(R.string.username);
            author = String.format(auth, userName);
        }

        // The template receives seven arguments in this order: base size, size + 2, size - 2,
        // title, byline, content and font type. Example: a font size of 16 passes 16, 18 and 14.
        return proxyContent(String.format(context
                .getString(R.string.html_template), fontSize, fontSize + 2, fontSize - 2, title, author, content,
                fontType), isShowImages);

    }

    /**
     * Every image ends up inside a link and keeps its real address in data-src, so a tap can open
     * it even when src is swapped for a local placeholder. Video elements are then turned into
     * thumbnail links. The returned string is the whole document jsoup built around the fragment,
     * not only the fragment.
     */
    public static String proxyContent(String html, boolean isShowImages) {

        final Document document = Jsoup.parse(html);
        Elements images = document.select("img");
        for (Element elem : images) {
            // Wrap images that are not inside a link so a tap opens them via the proxy scheme
            if (!elem.parent().tagName().equals("a")) {
                String src = elem.attr("src");
                Element img = document.createElement("img");
                img.attr("src", src);
                elem.tagName("a");
                elem.appendChild(img);
                elem.appendChild(document.createElement("br"));
                elem = img;
            }
            // The original address is saved before src may be replaced, because the proxy link
            // below is built from data-src.
            elem.attr("data-src", elem.attr("src"));
            if (!isShowImages) {
                elem.attr("src", "file:///android_res/drawable/default_photo_web.png");
            }

            if (!elem.parent().hasAttr("href")) {
                try {
                    elem.parent().attr("href",
                            "sportsproxykhl://" + URLEncoder.encode(elem.attr("data-src"), "utf8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }

        // Videos are handled after the image loop, whose selection was taken first, so the
        // thumbnail images that replaceVideo adds never get data-src or a proxy link. Each
        // selection is taken after the previous loop, so an embed inside an already replaced
        // object has been cleared and is not selected.
        Elements videoElements = document.select("iframe");
        for (Element elem : videoElements) {
            String url = elem.attr("src");
            videoToImg(document, elem, url, isShowImages);
        }

        videoElements = document.select("object");
        for (Element elem : videoElements) {
            // Object elements keep their media address in data rather than src.
            String url = elem.attr("data");
            videoToImg(document, elem, url, isShowImages);
        }

        videoElements = document.select("embed");
        for (Element elem : videoElements) {
            String url = elem.attr("src");
            videoToImg(document, elem, url, isShowImages);
        }

        return document.toString();
    }

    private static void videoToImg(Document document, Element elem, String url, boolean isShowImages) {
        try {
            if (url != null) {
                Uri urlUri = Uri.parse(url);
                String urlHost = urlUri.getHost();
                String videoImg = "file:///android_res/drawable/default_video.png";
                if (urlHost != null && urlHost.contains("youtube.com")) {
                    if (isShowImages) {
                        List<String> segments = urlUri.getPathSegments();
                        String id = segments.get(segments.size() - 1);
                        videoImg = String.format("http://img.youtube.com/vi/%1$s/0.jpg", id);
                    }
                    replaceVideo(document, elem, url, videoImg);
                } else if (urlHost != null && urlHost.contains("dailymotion.com")) {
                    if (isShowImages) {
                        List<String> segments = urlUri.getPathSegments();
                        String id = segments.get(segments.size() - 1);
                        videoImg = String.format("http://www.dailymotion.com/thumbnail/video/%s", id);
                    }
                    replaceVideo(document, elem, url, videoImg);
                } else if (urlHost != null && !urlHost.equals("")) {
                    replaceVideo(document, elem, url, videoImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the element into a link to the original video URL. Its children are cleared and
     * replaced by a div holding the thumbnail and a play icon overlay. The old attributes, such as
     * src or width, remain on the renamed element.
     */
    private static void replaceVideo(Document document, Element elem, String url, String videoImg) {
            elem.tagName("a");
            elem.attr("href", url);
            elem.addClass("no_highlight");
            elem.html("");
            Element img = document.createElement("img");
            img.attr("src", videoImg);
            Element playIcon = document.createElement("img");
            playIcon.attr("src", "file:///android_res/drawable/ic_video.png");
            playIcon.addClass("play_icon");
            Element videoDiv = document.createElement("div");
            videoDiv.addClass("video");
            videoDiv.appendChild(img);
            videoDiv.appendChild(playIcon);
            elem.appendChild(videoDiv);
    }

    /**
     * Uses the same font_sizes array as articles but its own preference key, with the same default
     * index 4.
     */
    public static int getHeaderFontSizeFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appearance_prefs",
                Context.MODE_PRIVATE);
        int fontSizeNumber = prefs.getInt("font_size_headers",
                4);

        return Integer.valueOf((context.getResources()
                .getStringArray(R.array.font_sizes)[fontSizeNumber]));

    }

    /**
     * Each font_types_full entry is a list separated by ", ", and only its first name reaches
     * Typeface.create. Example: an entry "A, B" uses "A". The index must lie within the array.
     */
    public static Typeface getHeaderTypeFaceFromPrefs(Context context, int style) {
        SharedPreferences prefs = context.getSharedPreferences("appearance_prefs",
                Context.MODE_PRIVATE);
        int fontTypeNumber = prefs.getInt("font_type_headers",
                0);

        String[] fontTypes = (context.getResources()
                .getStringArray(R.array.font_types_full)[fontTypeNumber]).split(", ");
        return Typeface.create(fontTypes[0], style);
    }

    /**
     * Only the ids 208, 209 and 210 map to names; any other id returns an empty string.
     */
    public static String getSportNameById(int sportId, Context context) {
        String sportInfo = "";
        switch (sportId) {
            case 208:
                sportInfo = context.getString(R.string.sport_name_football);
                break;
            case 209:
                sportInfo = context.getString(R.string.sport_name_hockey);
                break;
            case 210:
                sportInfo = context.getString(R.string.sport_name_basket);
                break;
        }
        return sportInfo;
    }

    /**
     * Linear scan of DEFINED.SUPPORTED_CATEGORIES; the first match returns true.
     */
    public static boolean isIdSupported(int id) {
        for (int sportId : DEFINED.SUPPORTED_CATEGORIES) {
            if (id == sportId) return true;
        }
        return false;
    }

    /**
     * Subtracts calendar year numbers only, ignoring month and day. Example: a date on the last
     * day of the previous year gives 1 even if it is one day ago.
     */
    public static int getYearsFromNow(Calendar calendarTo) {
        Calendar dateNow = Calendar.getInstance();
        int yearFrom = dateNow.get(Calendar.YEAR);
        int yearTo = calendarTo.get(Calendar.YEAR);

        return yearFrom - yearTo;
    }

    /**
     * Only the last two digits matter. A last digit of 1 to 4 picks strings[0] for 1 and
     * strings[1] otherwise, unless the two-digit value is 11 to 14. Examples: 21 gives strings[0];
     * 112 reduces to 12 and gives strings[2]; 0 gives strings[2]. The array needs at least three
     * entries.
     */
    public static String getCorrectPluralString(int number, String[] strings) {
        number = number % 100;
        if (number % 10 <= 4 && number % 10 != 0 && (number <= 10 || number >= 15)) return number % 10 == 1 ?
                strings[0] : strings[1];
        else return strings[2];
    }

    /**
     * The match_dates array must hold the yesterday, today and tomorrow labels at indexes 0, 1 and
     * 2. One Calendar is moved from now to yesterday, then forward one day at a time, checking
     * each day against the given time. Any other day returns null, so callers must handle a null
     * label.
     */
    public static String getRelativeDay(long millis, Context context) {
        final String yesterday = context.getResources().getStringArray(R.array.match_dates)[0];
        final String today = context.getResources().getStringArray(R.array.match_dates)[1];
        final String tomorrow = context.getResources().getStringArray(R.array.match_dates)[2];
        final Calendar dateToCheck = Calendar.getInstance();
        dateToCheck.setTimeInMillis(millis);
        final Calendar date = Calendar.getInstance();
        String result = null;
        // Calendar.add rolls across year boundaries. Comparing on 1 January still finds 31
        // December of the previous year as yesterday, because isSameDay also checks the year.
        date.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(dateToCheck, date)) {
            result = yesterday;
        } else {
            date.add(Calendar.DAY_OF_YEAR, 1);
            if (isSameDay(dateToCheck, date)) {
                result = today;
            } else {
                date.add(Calendar.DAY_OF_YEAR, 1);
                if (isSameDay(dateToCheck, date)) {
                    result = tomorrow;
                }
            }
        }

        return result;
    }

    /**
     * Comparing year and day of year ignores the time of day, so any two moments on the same local
     * calendar day match.
     */
    private static boolean isSameDay(Calendar dateToCheck, Calendar date) {
        int year = dateToCheck.get(Calendar.YEAR);
        int dateYear = date.get(Calendar.YEAR);
        return year == dateYear && dateToCheck.get(Calendar.DAY_OF_YEAR)
                == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Unregisters the push category "match" plus the id, for example "match123". The plain id
     * "123" is removed from SubscriptionManager only in the success callback, so the saved
     * subscription remains if the request fails.
     */
    public static void deleteMatchFromPrefs(final int matchId, final SubscriptionManager manager, Context appContext) {
        PushIOManager pushIOManager = new PushIOManager(appContext, new PushIOListener() {
            @Override
            public void onPushIOSuccess() {
                manager.removeSubscription(String.valueOf(matchId));
            }

            @Override
            public void onPushIOError(String s) {
                //Не получилась отписка
            }
        }, null);
        List<String> categoriesList = new ArrayList<String>();
        categoriesList.add("match" + String.valueOf(matchId));
        pushIOManager.unregisterCategories(categoriesList);
    }

    /**
     * Registers the push category "match" plus the id. The TagInfo, with the event time stored as
     * a string, is added to SubscriptionManager only after PushIO reports success, so a failed
     * request leaves nothing saved.
     */
    public static void addMatchToPrefs(final int matchId, String name, String sportsName, final int tournamentId,
                                       final long millisToEvent, int categoryId,
                                       final SubscriptionManager manager, Context appContext) {
        final TagInfo event = new TagInfo(matchId, name, sportsName, String.valueOf(millisToEvent), tournamentId,
                categoryId);
        PushIOManager pushIOManager = new PushIOManager(appContext, new PushIOListener() {
            @Override
            public void onPushIOSuccess() {
                manager.addSubscription(event);
            }

            @Override
            public void onPushIOError(String s) {
                //Не получилась подписка
            }
        }, null);
        List<String> categoriesList = new ArrayList<String>();
        categoriesList.add("match" + String.valueOf(matchId));
        pushIOManager.registerCategories(categoriesList, false);
    }

    /**
     * Each statistics screen type has its own flag, while all three show the same help text. The
     * tip appears only in portrait. Once shown, its flag is committed as false, so it never
     * appears again for that screen type. In landscape, nothing is shown and the flag is not
     * touched, so the tip waits for a portrait visit.
     */
    public static void showStatisticsHelpToast(Context context, Fragment frag) {

        String prefName = "";
        if (frag instanceof TeamInfoFragment) {
            prefName = "TEAM_STATISTICS_TIP_ALERT";
        } else if (frag instanceof PlayerInfoFragment) {
            prefName = "PLAYER_STATISTICS_TIP_ALERT";
        } else if (frag instanceof TournamentInfoFragment) {
            prefName = "TOURNAMENT_STATISTICS_TIP_ALERT";
        }

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            MyPreference prefs = new MyPreference(context);
            boolean showTipAlert = prefs.getBoolean(prefName, true);
            if (showTipAlert) {
                OutputUtils.showCustomToastLong(context.getString(R.string.
                        team_statistics_help_toast), R.drawable.icon_rotate_phone, context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(prefName, false);
                editor.commit();
            }
        }
    }

    /**
     * Returns true in landscape on any screen, and in portrait only when the screen layout size is
     * large or xlarge. Small and normal screens in portrait return false.
     */
    public static boolean showInLandscapeMode(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return (orientation == Configuration.ORIENTATION_PORTRAIT && ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (context
                .getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE))
                || (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns true when offline and shows the toast through runOnUiThread, so callers may run on a
     * background thread. It returns false, with no toast, when online.
     */
    public static boolean checkNoInternet(final Activity activity) {
        if (!MyNetworkUtils.isOnline(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Wraps an ActionBarSherlock menu item as a native android.view.MenuItem. Only getItemId,
     * getGroupId and getOrder forward to the wrapped item, so callers may rely on those three
     * alone.
     */
    public static MenuItem getNativeMenuItem(final com.actionbarsherlock.view.MenuItem absMenuItem) {
        return new MenuItem() {
            @Override
            public int getItemId() {
                return absMenuItem.getItemId();
            }

            @Override
            public int getGroupId() {
                return absMenuItem.getGroupId();
            }

            @Override
            public int getOrder() {
                return absMenuItem.getOrder();
            }

            // Setters here do nothing and return null instead of the item, so chained calls on
            // this adapter would throw NullPointerException.
            @Override
            public MenuItem setTitle(CharSequence charSequence) {
                return null;
            }

            @Override
            public MenuItem setTitle(int i) {
                return null;
            }

            // Title, icon, intent, shortcut and state getters report null, 0 or false whatever the
            // wrapped item holds.
            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public MenuItem setTitleCondensed(CharSequence charSequence) {
                return null;
            }

            @Override
            public CharSequence getTitleCondensed() {
                return null;
            }

            @Override
            public MenuItem setIcon(Drawable drawable) {
                return null;
            }

            @Override
            public MenuItem setIcon(int i) {
                return null;
            }

            @Override
            public Drawable getIcon() {
                return null;
            }

            @Override
            public MenuItem setIntent(Intent intent) {
                return null;
            }

            @Override
            public Intent getIntent() {
                return null;
            }

            @Override
            public MenuItem setShortcut(char c, char c1) {
                return null;
            }

            @Override
            public MenuItem setNumericShortcut(char c) {
                return null;
            }

            @Override
            public char getNumericShortcut() {
                return 0;
            }

            @Override
            public MenuItem setAlphabeticShortcut(char c) {
                return null;
            }

            @Override
            public char getAlphabeticShortcut() {
                return 0;
            }

            @Override
            public MenuItem setCheckable(boolean b) {
                return null;
            }

            @Override
            public boolean isCheckable() {
                return false;
            }

            @Override
            public MenuItem setChecked(boolean b) {
                return null;
            }

            @Override
            public boolean isChecked() {
                return false;
            }

            @Override
            public MenuItem setVisible(boolean b) {
                return null;
            }

            @Override
            public boolean isVisible() {
                return false;
            }

            @Override
            public MenuItem setEnabled(boolean b) {
                return null;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean hasSubMenu() {
                return false;
            }

            @Override
            public SubMenu getSubMenu() {
                return null;
            }

            @Override
            public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
                return null;
            }

            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return null;
            }

            // Show-as-action settings are ignored; nothing reaches the wrapped item.
            @Override
            public void setShowAsAction(int i) {

            }

            @Override
            public MenuItem setShowAsActionFlags(int i) {
                return null;
            }

            @Override
            public MenuItem setActionView(View view) {
                return null;
            }

            @Override
            public MenuItem setActionView(int i) {
                return null;
            }

            @Override
            public View getActionView() {
                return null;
            }

            @Override
            public MenuItem setActionProvider(ActionProvider actionProvider) {
                return null;
            }

            @Override
            public ActionProvider getActionProvider() {
                return null;
            }

            @Override
            public boolean expandActionView() {
                return false;
            }

            @Override
            public boolean collapseActionView() {
                return false;
            }

            @Override
            public boolean isActionViewExpanded() {
                return false;
            }

            @Override
            public MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
                return null;
            }
        };
    }
}

/*
 * Static helpers used across the app. The main path builds an article page: getArticleHTML and
 * getFakeArticleHTML call getBlogHTML, which reads font and image settings from the
 * "appearance_prefs" preferences, fills the html_template string resource and passes the result to
 * proxyContent, which rewrites images and embedded videos with jsoup. The other helpers copy news
 * and blog-post objects into ContentData, pick fonts from the same preferences, choose Russian
 * year-word forms and day labels, show a one-time tip toast and format bookmark dates.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.beshkenadze.android.utils.MyPreference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ru.pelrorex.activity.fragment.player.PlayerInfoFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoFragment;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldFragment;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.blog.object.BlogPosts;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.khl.R;
import ru.pelrorex.push.SubscriptionManager;

/**
 * All methods are static. The HTML helpers read "appearance_prefs" on every call, so a change to
 * fonts or image settings applies to the next page built.
 */
public class CommonUtils {

    /**
     * Copies the news fields into a new ContentData one setter at a time. A null item gives an
     * empty ContentData, not null, so callers need no null check. A field added to either class is
     * not carried over until a setter call is added here.
     */
    public static ContentData convertNewsToContent(NewsData item) {
        ContentData convertContent;
        if (item == null) {
            convertContent = new ContentData();
        } else {
            convertContent = new ContentData();
            convertContent.setId(item.getId());
            convertContent.setImageThumb(item.getImageThumb());
            convertContent.setCategoryId(item.getCategoryId());
            convertContent.setCommentCount(item.getCommentCount());
            convertContent.setPostedTime(item.getPostedTime());
            convertContent.setMain(item.getMain());
            convertContent.setTitle(item.getTitle());
            convertContent.setContent(item.getContent());
            convertContent.setAuthors(item.getAuthors());
            convertContent.setLink(item.getLink());
            convertContent.setRateTotal(item.getRateTotal());
            convertContent.setRatePlus(item.getRatePlus());
            convertContent.setRateMinus(item.getRateMinus());
            convertContent.setCanVote(item.isCanVote());
            convertContent.setPostId(item.getPostId());
            convertContent.setIs_main(item.getIs_main());
            convertContent.setImage_top(item.getImage_top());
        }

        return convertContent;
    }

    /**
     * Converts each post in the list, in order, through the single-post overload below. A null
     * BlogPosts gives an empty list.
     */
    public static ArrayList<ContentData> convertPostsToContent(BlogPosts blogPostsList) {
        ArrayList<ContentData> contentList;

        if (blogPostsList == null) {
            contentList = new ArrayList<ContentData>();
        } else {
            contentList = new ArrayList<ContentData>();
            for (PostData postData : blogPostsList.getBlogposts()) {
                contentList.add(convertPostsToContent(postData));
            }
        }
        return contentList;
    }

    /**
     * Maps a blog post to ContentData, and a null post gives an empty object. Unlike the news
     * copy, it fills the user and blog fields and wraps the blog title in a CategoryData, so the
     * category slot carries the blog title.
     */
    public static ContentData convertPostsToContent(PostData item) {
        ContentData convertContent;
        if (item == null) {
            convertContent = new ContentData();
        } else {
            convertContent = new ContentData();
            convertContent.setId(item.getId());
            convertContent.setCategoryId(item.getCategoryId());
            convertContent.setCategory(new CategoryData(item.getBlogTitle()));
            convertContent.setCommentCount(item.getCommentCount());
            convertContent.setPostedTime(item.getPostedTime());
            convertContent.setTitle(item.getTitle());
            convertContent.setContent(item.getContent());
            convertContent.setUserName(item.getUserName());
            convertContent.setUserId(item.getUserId());
            convertContent.setLink(item.getLink());
            convertContent.setRateTotal(item.getRateTotal());
            convertContent.setRatePlus(item.getRatePlus());
            convertContent.setRateMinus(item.getRateMinus());
            convertContent.setCanVote(item.isCanVote());
            // The blog id is stored as text; String.valueOf gives its string form, so 42 becomes
            // "42".
            convertContent.setBlogId(String.valueOf(item.getBlogId()));
            convertContent.setBlogName(item.getBlogName());
            convertContent.setBlogTitle(item.getBlogTitle());
            convertContent.setInteractiveContent(item.getInter_cont());
        }

        return convertContent;
    }

    /**
     * Builds a sample page from string resources. It has no user name, uses the fake author array
     * as the author line and sets the ads placeholder height to 0.
     */
    public static String getFakeArticleHTML(Context context) {

        String title = context.getString(R.string.fake_title),
                content = context.getString(R.string.fake_content);
        String[] authors = context.getResources().getStringArray(R.array.fake_authors);

        return  CommonUtils.getArticleHTML(context, title,
                                            null, authors, content,
                                                            0);

    }

    private static String getAssetLink(final String resource) {
        return String.format("file:///android_asset/%s", resource);
    }

    /**
     * Font size and family come from stored indexes into the font_sizes and font_types_full
     * arrays. The author line comes from the author list if it is non-empty, otherwise from the
     * user name. The filled template then passes through proxyContent. A null blogName (the
     * article case) makes the template's display argument "none" instead of "block".
     */
    public static String getBlogHTML(Context context, String title, String userName, String[] authorList, String content,
                                     String blogName, int adsPlaceHolderHeight) {
        Resources r = context.getResources();
        String sourceString, string = "";
        SharedPreferences pref = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        int fontTypeNumber, fontSize;
        // The defaults, type index 0 and size index 4, pick the first and the fifth array entries.
        fontTypeNumber = pref.getInt("font_type_articles", 0);
        int fontSizeNumber = pref.getInt("font_size_articles", 4);
        boolean isShowImages = isShowImages(context);

        // The size array holds numbers as strings. With an entry of "16", the template's first
        // three arguments are 16, 18 and 14. A stored index past the end of the array, or a
        // non-numeric entry, throws here.
        fontSize = Integer.valueOf(r.getStringArray(R.array.font_sizes)[fontSizeNumber]);

        String font = r.getStringArray(R.array.font_types_full)[fontTypeNumber];
        // More than one author switches to the plural format string. Names are joined with ", ",
        // so {"A", "B"} becomes "A, B".
        if (authorList.length > 0) {
            string = context.getString(R.string.author);
            if (authorList.length > 1) {
                string = context.getString(R.string.authors);
            }
            String authorString = String.format(string, TextUtils.join(", ", authorList));
            // All three branches pass the same ten template arguments in the same order and differ
            // only in authorString, so a change to the template must keep that order in every
            // call.
            sourceString = r.getString(
                    R.string.html_template, fontSize, fontSize + 2, fontSize - 2,
                    title, authorString, content, font, blogName, blogName == null ? "none" : "block", adsPlaceHolderHeight);
        } else {
            if (userName != null) {
                string = context.getString(R.string.username);
                String authorString = String.format(string, userName);

                sourceString = r.getString(
                        R.string.html_template, fontSize, fontSize + 2, fontSize - 2,
                        title, authorString, content, font, blogName, blogName == null ? "none" : "block", adsPlaceHolderHeight);
            } else {
                // With no authors and no user name, the author slot is left empty.
                String authorString = "";

                sourceString = r.getString(
                        R.string.html_template, fontSize, fontSize + 2, fontSize - 2,
                        title, authorString, content, font, blogName, blogName == null ? "none" : "block", adsPlaceHolderHeight);
            }
        }

        return proxyContent(sourceString, isShowImages);

    }

    /**
     * When "show_images_wifi" is on, only the current Wi-Fi connection decides and "show_images"
     * is ignored. Otherwise "show_images" decides, defaulting to true.
     */
    private static boolean isShowImages(Context context) {
        SharedPreferences pref = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        boolean isShowImages = pref.getBoolean("show_images_wifi", false);

        if (isShowImages) {
            isShowImages = ConnectivityUtils.isConnectedWifi(context);
        } else {
            isShowImages = pref.getBoolean("show_images", true);
        }
        return isShowImages;
    }



    /**
     * An article page is a blog page whose blog name is null.
     */
    public static String getArticleHTML(Context context, String title, String userName, String[] authorList, String content,
                                        int adsPlaceHolderHeight) {
        return getBlogHTML(context, title, userName, authorList, content, null, adsPlaceHolderHeight);
    }

    public static String proxyContent(String htmlData, boolean isShowImages) {
        Document doc = Jsoup.parse(htmlData);

        // The selection is taken once, so img elements created inside the loop are not visited.
        Elements imgs = doc.select("img");

        for (Element img : imgs) {
            // An img that is not already inside a link is itself renamed to "a" and gets a new img
            // child plus a br. The loop variable then points at the new img, so the steps below
            // act on it and the renamed element serves as its parent link.
            if (!img.parent().tagName().equals("a")) {
                String src = img.attr("src");
                Element replaceImg = doc.createElement("img");
                replaceImg.attr("src", src);
                img.tagName("a");
                img.appendChild(replaceImg);
                img.appendChild(doc.createElement("br"));
                img = replaceImg;
            }
            // This runs before src may be replaced, so data-src keeps the real address.
            img.attr("data-src", img.attr("src"));
            if (!isShowImages) {
                img.attr("src", getAssetLink("default_photo_web.png"));
            }

            // An existing href on the enclosing link is kept; only a link without one is pointed
            // at the proxy scheme.
            if (!img.parent().hasAttr("href")) {
                try {
                    img.parent().attr("href", "rusportskhlproxy://" + URLEncoder.encode(img.attr("data-src"), "utf8"));
                } catch (UnsupportedEncodingException e) {
                    Debug.e(e, "Exception: %s", e);
                }
            }
        }

        // iframe, object and embed elements carry their address in src, data and src respectively,
        // and each one goes through videoToImg.
        Elements iframes = doc.select("iframe");
        for (Element frame : iframes) {

            String url = frame.attr("src");
            videoToImg(doc, frame, url, isShowImages);
        }

        Elements objects = doc.select("object");
        for (Element object : objects) {
            String url = object.attr("data");
            videoToImg(doc, object, url, isShowImages);
        }

        Elements embeds = doc.select("embed");
        for (Element embed : embeds) {
            String url = embed.attr("src");
            videoToImg(doc, embed, url, isShowImages);
        }

        return doc.toString();
    }

    /**
     * Chooses a thumbnail by host. For hosts containing youtube.com or dailymotion.com, when
     * images are shown, the last path segment is taken as the video code, so ".../embed/abc123"
     * gives "abc123" and a thumbnail URL built from it. In every other case the local
     * default_video.png is used. A null or empty host leaves the element untouched. An exception,
     * such as a URL with no path segments, skips the replacement and is only logged.
     */
    private static void videoToImg(final Document doc, final Element elem, String url, boolean isShowImages) {
        Debug.i("url: %s", url);
        try {
            if (url != null) {
                String code;
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String thumbnail = getAssetLink("default_video.png");
                if ((host != null) && host.contains("youtube.com")) {
                    if (isShowImages) {
                        List<String> segments = uri.getPathSegments();
                        code = segments.get(segments.size() - 1);
                        thumbnail = String.format("http://img.youtube.com/vi/%1$s/0.jpg", code);
                    }
                    replaceVideo(doc, elem, url, thumbnail);
                } else if ((host != null) && host.contains("dailymotion.com")) {
                    if (isShowImages) {
                        List<String> segments = uri.getPathSegments();
                        code = segments.get(segments.size() - 1);
                        thumbnail = String.format("http://www.dailymotion.com/thumbnail/video/%s", code);
                    }
                    replaceVideo(doc, elem, url, thumbnail);
                } else if ((host != null) && (!host.equals(""))) {
                    replaceVideo(doc, elem, url, thumbnail);
                }
            }
        } catch (Exception e) {
            Debug.e(e, "Exception: %s", e);
            e.printStackTrace();
        }
    }

    /**
     * Turns the video element itself into a link to the video URL with the no_highlight class. It
     * then appends a div.video holding the thumbnail and a play-icon image of class play_icon.
     * Attributes the element already had, such as src, stay on it.
     */
    private static void replaceVideo(Document doc, Element elem, String url, String thumbnail) {
        Debug.i("url: %s, thumb: %s", url, thumbnail);
        elem.tagName("a");
        elem.attr("href", url);
        elem.addClass("no_highlight");
        // Clearing the children removes nested elements, such as an embed inside an object.
        // Because embeds are selected only after the objects are rewritten, such an embed does not
        // become a second link.
        elem.html("");
        Element img = doc.createElement("img");
        img.attr("src", thumbnail);
        Element playIcon = doc.createElement("img");
        playIcon.attr("src", getAssetLink("ic_video.png"));
        playIcon.addClass("play_icon");
        Element div = doc.createElement("div");
        div.addClass("video");
        div.appendChild(img);
        div.appendChild(playIcon);
        elem.appendChild(div);
        Debug.i("html: %s", elem.parent().html());
    }

    /**
     * Returns the numeric size for the given preference key, using the same font_sizes array and
     * default index 4 as the page builder.
     */
    public static int getFontSizeFromPrefs(Context context, String PREF_SIZE) {
        int fontSize;

        SharedPreferences pref = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        int fontSizeNumber = pref.getInt(PREF_SIZE, 4);
        fontSize = Integer.valueOf(context.getResources().getStringArray(R.array.font_sizes)[fontSizeNumber]);

        return fontSize;
    }

    /**
     * Entries of font_types_full are comma-separated family lists. Only the name before the first
     * ", " goes to Typeface.create, so "serif, monospace" gives "serif".
     */
    public static Typeface getTypeFaceFromPrefs(Context context, String PREF_TYPE, int style) {
        int fontTypeNumber;
        SharedPreferences pref = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
        // load font type from prefs
        fontTypeNumber = pref.getInt(PREF_TYPE, 0);
        String font = context.getResources().getStringArray(R.array.font_types_full)[fontTypeNumber];
        String[] fonts = font.split(", ");

        return Typeface.create(fonts[0], style);
    }

    /**
     * Linear search of DEFINED.SUPPORTED_CATEGORIES. It returns true on the first match, and false
     * for an id that is not listed or for an empty array.
     */
    public static boolean isIdSupported(int id) {
        boolean flag = false;

        for (int SUPPORTED_CATEGORY: DEFINED.SUPPORTED_CATEGORIES) {
            if (id == SUPPORTED_CATEGORY) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Picks the Russian word for "year" that agrees with the number, using its last two digits. A
     * last digit of 1 gives the singular form and 2–4 the few form; a last digit of 0 or 5–9, or
     * last two digits of 11–14, give the many form. So 21 gives "год", 23 gives "года", and 12, 25
     * and 111 give "лет".
     */
    public static String getCorrectAgeString(int age) {
        String string;

        int lastTwoDigits = age%100;

        if (lastTwoDigits%10 <= 4 && lastTwoDigits%10 !=0 && (lastTwoDigits <= 10 || lastTwoDigits >= 15)) {
            if (lastTwoDigits%10 == 1) string = "год";
            else string = "года";
        } else {
            string = "лет";
        }

        return string;
    }

    /**
     * Labels a timestamp with the first, second or third entry of match_dates for yesterday, today
     * or tomorrow, and returns null for any other day. One Calendar, starting from now, is moved
     * back a day and then forward one day at a time, with a check after each move.
     */
    @Deprecated
    public static String getRelativeDay(long time, Context context) {
        String YESTERDAY = context.getResources().getStringArray(R.array.match_dates)[0],
                TODAY = context.getResources().getStringArray(R.array.match_dates)[1],
                TOMORROW = context.getResources().getStringArray(R.array.match_dates)[2];
        String string;

        Calendar dateToCheck = Calendar.getInstance();
        dateToCheck.setTimeInMillis(time);

        Calendar date = Calendar.getInstance();

        // Adding to DAY_OF_YEAR carries into the year, so on 1 January the yesterday check
        // compares against 31 December of the previous year.
        date.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(dateToCheck, date)) {
            string = YESTERDAY;
        } else {
            date.add(Calendar.DAY_OF_YEAR, 1);
            if (isSameDay(dateToCheck, date)) {
                string = TODAY;
            } else {
                date.add(Calendar.DAY_OF_YEAR, 1);
                if (isSameDay(dateToCheck, date)) {
                    string = TOMORROW;
                } else {
                    string = null;
                }
            }
        }

        return string;
    }

    @Deprecated
    private static boolean isSameDay(Calendar c1, Calendar c2) {
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public static void deleteMatchFromPrefs(int matchId, SubscriptionManager subscriptionManager, final Context appContext) {
    }

    @Deprecated
    public static void addMatchToPrefs(int id, String teamLeft, String teamRight,
                                       int sportsId, long time, int score, SubscriptionManager subscriptionManager,
                                       final Context appContext) {
    }

    /**
     * Shows the rotate-phone tip once per statistics screen type, and only in portrait. The
     * preference key is chosen by fragment class, and any other fragment uses the empty key, so
     * all such fragments share one flag. After the toast, the flag is set to false and committed
     * synchronously, so later calls skip it.
     */
    public static void showStatisticsHelpToast(Context context, Fragment frag) {
        String key = "";

        if (frag instanceof TeamInfoFragment) {
            key = "TEAM_STATISTICS_TIP_ALERT";
        } else if (frag instanceof PlayerInfoFragment) {
            key = "PLAYER_STATISTICS_TIP_ALERT";
        } else if (frag instanceof TournamentInfoOldFragment) {
            key = "TOURNAMENT_STATISTICS_TIP_ALERT";
        }

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            MyPreference prefs = new MyPreference(context);

            boolean showTipAlert = prefs.getBoolean(key, true);

            if (showTipAlert) {
                OutputUtils.showCustomToastLong(context.getString(R.string.team_statistics_help_toast), R.drawable.icon_rotate_phone, context);

                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean(key, false);
                editor.commit();
            }
        }
    }

    /**
     * True in landscape, and also in portrait when the screen size class is large or xlarge.
     * Portrait on small or normal screens gives false.
     */
    public static boolean showInLandscapeMode(Context c) {
        return (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                        (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE))
                || c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A time today or yesterday is shown as HH:mm placed into today_format or yesterday_format, so
     * 14:05 today is inserted as "14:05". Any other day is shown as day.month.year with two-digit
     * day and month. Formatting uses the device's default time zone.
     */
    public static String formatBookmarkDate(long dateOfPost, Resources resources) {
        String result;

        Date date = new Date();
        date.setTime(dateOfPost);
        SimpleDateFormat dateFormat;

        // 1 - today, 2 - yesterday
        int isToday = TimeUtils.isToday(dateOfPost);
        if (isToday == 1) {
            dateFormat = new SimpleDateFormat("HH:mm");
            result = String.format(resources.getString(R.string.today_format), dateFormat.format(date));
        } else if (isToday == 2) {
            dateFormat = new SimpleDateFormat("HH:mm");
            result = String.format(resources.getString(R.string.yesterday_format), dateFormat.format(date));
        } else {
            dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            result = dateFormat.format(date);
        }

        return result;
    }
}

// The stand-in for the sports API server: its editorial part (news, articles, blog posts, photo
// galleries, comments, forums), accounts and sessions, feedback, ratings and ad ids.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static stubserver.ApiServer.*;

/**
 * Data: content.json. Items carry "ago" (minutes before the server started) for their time,
 * "tags" for the tag filters and "rate" as [plus, minus], a post "inter_cont" when it is
 * interactive; ids are unique over all kinds, so a comment's "doc" names its item alone, and a
 * forum post's "forum" its forum. Links and images are made from the ids; comment counts are
 * counted. Lists come newest first.
 */
final class Content {

    /**
     * Route keys are whole request paths, which ApiServer.handle looks up exactly, whatever the
     * host or query, so these prefixes must match the paths the app requests.
     */
    private static final String API = "/stat/export/iphone/";
    private static final String TAGS = "/stat/export/iphonetags/";

    /**
     * These lists hold the same JsonObject instances as the parsed content.json, so edits made
     * here (posted_time, added comments, votes) show in every later response until the server
     * stops. mComments holds both item comments (keyed by "doc") and forum posts (keyed by
     * "forum").
     */
    private final List<JsonObject> mNews, mPosts, mGalleries, mForums, mComments, mAccounts;
    /**
     * Blogs by id; post() looks up a post's "blog" here, so a post naming a missing blog throws,
     * and handle answers that request with 500.
     */
    private final Map<Long, JsonObject> mBlogs = new HashMap<>();
    /** Rateable and commentable items (news, posts, photos) by id. */
    private final Map<Long, JsonObject> mDocs = new HashMap<>();
    /**
     * Photo id to its gallery, so news_item can refuse photo ids and photo() can name the gallery.
     */
    private final Map<Long, JsonObject> mGalleryOf = new HashMap<>();
    /**
     * Session id to account; login only adds entries and nothing here removes one, so each sid
     * stays live until the server stops.
     */
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    /**
     * Keys "accountId:itemId", so each account can vote once per item.
     */
    private final Set<String> mVotes = new HashSet<>();
    private final List<JsonObject> mFeedback = new ArrayList<>();
    private final JsonObject mAds;

    /**
     * Every handler later reads the times written here, so the constructor must finish before
     * routes() is used.
     */
    Content(File dir) throws Exception {
        JsonObject data = read(dir, "content.json");
        long start = now();
        for (String key : new String[]{"news", "posts", "galleries", "comments"}) {
            for (JsonObject item : list(data, key)) {
                // Each call to list() returns a new ArrayList over the same objects, so this
                // rewrite is seen by the lists taken below. For example, ago 90 gives posted_time
                // start - 5400 seconds. An item of these four kinds without "ago" throws here and
                // the server does not start.
                item.addProperty("posted_time", start - 60 * item.remove("ago").getAsLong());
            }
        }
        mNews = list(data, "news");
        mPosts = list(data, "posts");
        mGalleries = list(data, "galleries");
        mForums = list(data, "forums");
        mComments = list(data, "comments");
        mAccounts = list(data, "accounts");
        mAds = data.getAsJsonObject("ads");
        // Only blogs, news and posts are keyed by id here; ids are assumed unique across kinds, so
        // a clash would overwrite an earlier entry without notice.
        list(data, "blogs").forEach(b -> mBlogs.put(num(b, "id"), b));
        mNews.forEach(n -> mDocs.put(num(n, "id"), n));
        mPosts.forEach(p -> mDocs.put(num(p, "id"), p));
        for (JsonObject gallery : mGalleries) {
            for (JsonObject photo : list(gallery, "photos")) {
                // Photos take their gallery's time and are rateable and commentable like news and
                // posts.
                photo.add("posted_time", gallery.get("posted_time"));
                mDocs.put(num(photo, "id"), photo);
                mGalleryOf.put(num(photo, "id"), gallery);
            }
        }
    }

    /**
     * ApiServer runs every route under one lock, which is why the plain HashMaps and ArrayLists
     * here can be read and changed by handlers without further synchronization.
     */
    void routes(Map<String, Function<Req, Object>> routes) {
        routes.put(API + "news_item.json", r -> {
            JsonObject item = mDocs.get(id(r));
            // An unknown id and a photo id both give the empty body. News uses the news view; a
            // post uses the post view with no account, so can_vote comes out false.
            return item == null || mGalleryOf.containsKey(id(r)) ? "" : mNews.contains(item) ? news(item) : post(item, null);
        });
        routes.put(TAGS + "news.json", r -> listing(r, mNews, "news", this::news, false));
        routes.put(TAGS + "materials.json", r -> listing(r, kind(true), "materials", p -> post(p, null), false));
        routes.put(TAGS + "blog_posts.json", r -> listing(r, kind(false), "posts", p -> post(p, r.account), false));
        // List.sort is stable, so posts with the same rate total keep the newest-first order from
        // newest().
        routes.put(TAGS + "blog_popular_posts.json", r -> listing(r, kind(false), "posts", p -> post(p, r.account), true));
        // An unknown id gives a null document, and mPosts.contains(null) is false, so the answer
        // is the empty body.
        routes.put(API + "blog_post.json", r -> mPosts.contains(mDocs.get(id(r))) ? post(mDocs.get(id(r)), r.account) : "");
        routes.put(TAGS + "photogalleries.json", r -> {
            List<JsonObject> all = newest(mGalleries, tags(r));
            // total_count counts the whole filtered list, not the page.
            return obj("photogalleries", arr(page(all, r), this::gallery), "total_count", all.size());
        });
        routes.put(API + "photogallery.json", r -> {
            JsonObject gallery = first(mGalleries, g -> num(g, "id") == id(r));
            return gallery == null ? "" : gallery(gallery);
        });
        routes.put(API + "tag_lenta_with_filters.json", this::feed);
        routes.put(API + "news_comments.json", this::comments);
        routes.put(API + "photogallery_photo_comments.json", this::comments);
        routes.put(API + "blog_post_comments.json", this::comments);
        routes.put("/import/add_comment.html", this::addComment);
        routes.put(TAGS + "forums.json", r -> {
            List<JsonObject> all = new ArrayList<>();
            where(mForums, f -> tagged(f, tags(r))).forEach(f -> all.add(obj("id", f.get("id"), "name", f.get("name"), "title", f.get("title"),
                    "posted_time", forumPosts(str(f, "name")).stream().mapToLong(c -> num(c, "posted_time")).max().orElse(0))));
            // Unlike the other lists, total_count is sent here as a string.
            return obj("forums", arr(page(newest(all, List.of()), r)), "total_count", String.valueOf(all.size()));
        });
        routes.put(API + "forum_posts.json", r -> {
            List<JsonObject> all = forumPosts(r.p("forum_name"));
            return obj("posts", arr(page(all, r), this::comment), "total_count", String.valueOf(all.size()));
        });
        // Access needs a session whose account has a true "forum" flag and a forum with the given
        // name; without a session it is false.
        routes.put(API + "forum_access.json", r -> obj("access", r.account != null && r.account.get("forum").getAsBoolean()
                && first(mForums, f -> str(f, "name").equals(r.p("forum_name"))) != null));
        routes.put("/import/login.html", this::login);
        routes.put("/import/feedback.html", this::feedback);
        routes.put("/import/rate.html", this::rate);
        // The ads object is sent exactly as it appears in content.json.
        routes.put(API + "ads_ids.json", r -> mAds);
    }

    /**
     * The account of a live session id, else null.
     */
    JsonObject account(String sid) {
        return sid == null ? null : mSessions.get(sid);
    }

    private static long id(Req r) {
        // A missing id gives -1, which matches no item; a non-numeric id throws
        // NumberFormatException, which handle turns into a 500.
        return r.p("id") == null ? -1 : Long.parseLong(r.p("id"));
    }

    private static Collection<String> tags(Req r) {
        // Tags are split on commas with no trimming, so "1, 2" asks for the tags "1" and " 2".
        return r.p("tags") == null ? new ArrayList<>() : Arrays.asList(r.p("tags").split(","));
    }

    private List<JsonObject> kind(boolean articles) {
        // An item without "article" counts as false, so it is listed as a blog post.
        return where(mPosts, p -> flag(p, "article") == articles);
    }

    private static List<JsonObject> newest(List<JsonObject> items, Collection<String> tags) {
        List<JsonObject> result = where(items, i -> tagged(i, tags));
        result.sort(Comparator.comparingLong(i -> -num(i, "posted_time")));
        return result;
    }

    /**
     * A page of news, materials or posts with the tags asked (newest first, or best rated first).
     * As the app reads it, a page asked by tags comes under "lenta", else under the list's own key.
     */
    private JsonObject listing(Req r, List<JsonObject> items, String key, Function<JsonObject, JsonObject> view, boolean popular) {
        List<JsonObject> all = newest(items, tags(r));
        if (popular) {
            // Sorting by -total puts the best rated first, e.g. totals 3, -1, 7 come out as 7, 3,
            // -1.
            all.sort(Comparator.comparingLong(i -> -rate(i)[2]));
        }
        // The key is "lenta" only when a non-empty tags parameter was sent; an empty one reads as
        // missing in Req.p.
        return obj(r.p("tags") != null ? "lenta" : key, arr(page(all, r), view), "total_count", all.size());
    }

    /**
     * [plus, minus, total] of an item.
     */
    private static long[] rate(JsonObject item) {
        JsonArray rate = item.getAsJsonArray("rate");
        // For example, a rate of [5, 2] gives [5, 2, 3]. The total may be negative.
        return new long[]{rate.get(0).getAsLong(), rate.get(1).getAsLong(), rate.get(0).getAsLong() - rate.get(1).getAsLong()};
    }

    private JsonObject common(JsonObject item, String kind) {
        long id = num(item, "id");
        long[] rate = rate(item);
        // comment_count is counted again on each call, so comments added at run time are included.
        // Forum posts have no "doc", which num reads as 0, so they are never counted for an item.
        return obj("id", id, "category_id", 209, "title", item.get("title"), "link", "https://www.pelrorex.ru/" + kind + "/" + id + ".html",
                "posted_time", item.get("posted_time"), "comment_count", where(mComments, c -> num(c, "doc") == id).size(),
                "rate_plus", rate[0], "rate_minus", rate[1], "rate_total", rate[2]);
    }

    private JsonObject news(JsonObject item) {
        long id = num(item, "id");
        // is_main repeats main as 1 or 0 for readers that expect a number.
        return put(common(item, "news"), "content", item.get("content"), "authors", item.get("authors"), "image_thumb", img("news_" + id),
                "image_top", img("news_top_" + id), "main", flag(item, "main"), "is_main", flag(item, "main") ? 1 : 0, "can_vote", false);
    }

    /**
     * A blog post or article (with the keys of both PostData and NewsData); it can be voted for
     * by a logged-in reader.
     */
    private JsonObject post(JsonObject item, JsonObject account) {
        JsonObject blog = mBlogs.get(num(item, "blog"));
        String image = img("post_" + num(item, "id"));
        return put(common(item, "blog"), "content", item.get("content"), "image", image, "image_thumb", image,
                "user_name", blog.get("user_name"), "user_id", blog.get("user_id"), "authors", arr(List.of(blog.get("user_name"))),
                "blog_id", blog.get("id"), "blog_name", blog.get("name"), "blog_title", blog.get("title"),
                "can_vote", account != null, "inter_cont", flag(item, "inter_cont"));
    }

    private JsonObject photo(JsonObject item) {
        JsonObject gallery = mGalleryOf.get(num(item, "id"));
        return put(common(item, "photo"), "content", item.get("content"), "image", img("photo_" + num(item, "id")),
                "image_thumb", img("photo_thumb_" + num(item, "id")), "gallery_id", gallery.get("id"),
                "gallery_title", gallery.get("title"), "can_vote", false);
    }

    /**
     * A gallery with its photos (the keys of both PhotoGalleryData and PhotoGallery2).
     */
    private JsonObject gallery(JsonObject item) {
        List<JsonObject> photos = new ArrayList<>();
        list(item, "photos").forEach(p -> photos.add(photo(p)));
        // The thumbnail is the first photo's, so a gallery with no photos throws here. The comment
        // count sums the counts of its photos.
        return obj("id", item.get("id"), "category_id", 209, "title", item.get("title"), "content", item.get("title"),
                "image_thumb", photos.get(0).get("image_thumb"), "posted_time", item.get("posted_time"), "main", flag(item, "main"),
                "comment_count", photos.stream().mapToLong(p -> num(p, "comment_count")).sum(), "photos", arr(photos));
    }

    /**
     * The feed: news (doc_type_id 7), blog posts (1), articles (3), galleries (4) and one-photo
     * galleries shown as a photo (5), newest first, of the content types the app can show
     * (available_content_types[]) and the user filters (filters[]; "photo" covers galleries), with
     * one of the tag_id[] tags, only the main ones for main_only=1, older than from_time, count
     * of them.
     */
    private JsonObject feed(Req r) {
        List<String> types = r.all("available_content_types[]"), filters = r.all("filters[]"), tags = r.all("tag_id[]");
        // from_time pages backwards: only items strictly older than it pass, and a missing value
        // lets every item through.
        long before = r.p("from_time") == null ? Long.MAX_VALUE : Long.parseLong(r.p("from_time"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : mNews) {
            add(items, item, "news", r, news(item));
        }
        for (JsonObject item : mPosts) {
            add(items, item, flag(item, "article") ? "article" : "blog", r, post(item, r.account));
        }
        for (JsonObject item : mGalleries) {
            // The full gallery view is built even when the gallery is filtered out later. A
            // one-photo gallery is added as that photo's own view, typed "photo".
            JsonObject gallery = gallery(item);
            JsonArray photos = gallery.getAsJsonArray("photos");
            add(items, item, photos.size() == 1 ? "photo" : "photogallery", r, photos.size() == 1 ? photos.get(0).getAsJsonObject() : gallery);
        }
        // available_content_types compares the exact type, while filters maps "photogallery" to
        // "photo", so a "photo" filter keeps both galleries and single photos.
        List<JsonObject> feed = where(items, i -> (types.isEmpty() || types.contains(str(i, "type")))
                && (filters.isEmpty() || filters.contains(str(i, "type").replace("photogallery", "photo")))
                && num(i, "posted_time") < before);
        feed.sort(Comparator.comparingLong(i -> -num(i, "posted_time")));
        // There is no from offset here; paging relies on from_time alone, and count defaults to
        // 20.
        return obj("feed", arr(feed.subList(0, Math.min(feed.size(), r.i("count", 20)))));
    }

    private static void add(List<JsonObject> items, JsonObject item, String type, Req r, JsonObject view) {
        // Tags and main are checked on the source item. For a one-photo gallery this is the
        // gallery itself, not the photo.
        if (tagged(item, r.all("tag_id[]")) && (!"1".equals(r.p("main_only")) || flag(item, "main"))) {
            // doc_type_id is the type's index in this list, e.g. "news" gives 7 and "photogallery"
            // gives 4. put adds to the view object itself, which is built fresh for each request.
            items.add(put(view, "type", type, "doc_type_id", List.of("", "blog", "", "article", "photogallery", "photo", "", "news").indexOf(type)));
        }
    }

    private JsonObject comment(JsonObject c) {
        long[] rate = rate(c);
        // The parent id may be stored as a string (from p_comment_id); Gson's getAsLong parses it.
        // A parent that no longer exists gives no parent_info.
        JsonObject parent = first(mComments, p -> c.has("parent") && num(p, "id") == num(c, "parent"));
        return obj("id", c.get("id"), "user_name", c.get("user_name"), "content", c.get("content"), "posted_time", c.get("posted_time"),
                "rate_plus", rate[0], "rate_minus", rate[1], "rate_total", rate[2],
                "parent_info", parent == null ? null : obj("user_name", parent.get("user_name"), "content", parent.get("content")));
    }

    /**
     * The comments of item id, newest first (order=asc: oldest first), a from/count page.
     */
    private Object comments(Req r) {
        List<JsonObject> all = where(mComments, c -> num(c, "doc") == id(r));
        // The sign flips the order: with order=asc the key is +time, so the oldest come first;
        // otherwise it is -time, so the newest come first.
        all.sort(Comparator.comparingLong(c -> ("asc".equals(r.p("order")) ? 1 : -1) * num(c, "posted_time")));
        return obj("comments", arr(page(all, r), this::comment));
    }

    private List<JsonObject> forumPosts(String forum) {
        // String.valueOf turns a missing name into "null" instead of throwing.
        return newest(where(mComments, c -> String.valueOf(forum).equals(str(c, "forum"))), List.of());
    }

    private Object addComment(Req r) {
        String message = r.p("message");
        // The session is checked before the document, so a reader who is not logged in gets the
        // login message even for a bad doc_id.
        if (r.account == null) {
            return obj("success", false, "message", "Войдите, чтобы оставить комментарий");
        }
        long doc = r.p("doc_id") == null ? -1 : Long.parseLong(r.p("doc_id"));
        // doc_id may also name a forum's id; such a post is stored under the forum's name rather
        // than under "doc".
        JsonObject forum = first(mForums, f -> num(f, "id") == doc);
        if (!mDocs.containsKey(doc) && forum == null) {
            return obj("success", false, "message", "Материал не найден");
        }
        if (message == null || message.trim().isEmpty()) {
            return obj("success", false, "message", "Пустой комментарий");
        }
        JsonArray rate = new JsonArray();
        rate.add(0);
        rate.add(0);
        // The new id is one more than the largest, e.g. ids up to 40 give 41. The text is
        // HTML-escaped. A missing p_comment_id leaves "parent" out, because obj skips nulls.
        mComments.add(obj("id", mComments.stream().mapToLong(c -> num(c, "id")).max().orElse(0) + 1,
                forum == null ? "doc" : "forum", forum == null ? doc : forum.get("name"),
                "user_name", r.account.get("name"), "content", html(message), "posted_time", now(), "parent", r.p("p_comment_id"),
                "rate", rate));
        return obj("success", true, "message", "Комментарий добавлен");
    }

    private Object login(Req r) {
        for (JsonObject account : mAccounts) {
            if (str(account, "login").equals(r.p("login")) && str(account, "password").equals(r.p("password"))) {
                // Each login makes a new 32-character hex session and keeps the older ones.
                String sid = UUID.randomUUID().toString().replace("-", "");
                mSessions.put(sid, account);
                return obj("sid", sid);
            }
        }
        return obj("error", "Неверный логин или пароль");
    }

    /**
     * POST stores a message (subject, body); GET lists the stored ones.
     */
    private Object feedback(Req r) {
        if (!r.post) {
            return obj("feedback", arr(mFeedback));
        }
        if (r.p("body") == null || r.p("body").trim().isEmpty()) {
            return obj("success", false, "message", "Пустое сообщение");
        }
        // A missing subject is left out of the stored message; posted_time is in seconds.
        mFeedback.add(obj("subject", r.p("subject"), "body", r.p("body"), "posted_time", now()));
        return obj("success", true, "message", "Спасибо! Сообщение отправлено");
    }

    /**
     * A logged-in reader's vote (value 1 or -1) for an item, once per item: 200, else 403 (no
     * session), 404 (no such item) or 409 (voted already).
     */
    private Object rate(Req r) {
        JsonObject item = mDocs.get(id(r));
        // The session is checked before the item, so a request with no session gets 403 even for
        // an unknown id.
        if (r.account == null) {
            return 403;
        }
        if (item == null) {
            return 404;
        }
        // The vote is recorded before the count changes. A repeated vote is refused with 409 and
        // changes nothing.
        if (!mVotes.add(num(r.account, "id") + ":" + id(r))) {
            return 409;
        }
        JsonArray rate = item.getAsJsonArray("rate");
        // Only "1" counts as a plus vote; any other value, or none, adds a minus.
        int index = "1".equals(r.p("value")) ? 0 : 1;
        rate.set(index, new JsonPrimitive(rate.get(index).getAsLong() + 1));
        // An empty String is sent as status 200 with an empty text body.
        return "";
    }
}

/*
 * Builds the display list for a news feed by fetching feed items with the given FeedParameters
 * and, optionally, a set of team matches. doInBackground runs the match request and the feed
 * request, formats each item by type, removes repeats against the items already shown, and finally
 * puts one match card in front. Display strings come from the application Resources held in
 * mResources. Titles are styled text that carry a comment icon and a coloured count.
 */
package ru.pelrorex.common.task;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.feed.FeedApi;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.TimeUtils;

public class LoadFeedTask extends BaseLoadingTask<Void, Void, List<FeedData>> {

    private final FeedParameters        parameters;
    /**
     * These are the items already shown and may be null. When the list is non-empty, incoming
     * non-match items equal to one of them are dropped, so a later page can be appended without
     * repeats.
     */
    private final List<FeedData>        mCurrentItems;
    private final boolean               shouldLoadMatches;
    private final String matchesTagId;
    private final Resources             mResources;

    public LoadFeedTask(FeedParameters parameters, List<FeedData> currentItems, boolean shouldLoadMatches, String matchesTagId, OnLoadingDoneListener<List<FeedData>> listener) {
        super(listener);

        this.parameters = parameters;
        this.matchesTagId = matchesTagId;
        mCurrentItems = currentItems;
        this.shouldLoadMatches = shouldLoadMatches;

        // Resources are resolved once here and reused by every string and colour lookup in the
        // task.
        mResources = SportsManager.getInstance().getApplicationContext().getResources();
    }

    @Override
    protected List<FeedData> doInBackground(Void... params) {
        List<FeedData> result = new ArrayList<FeedData>();

        List<TeamProfileMatch> matches = loadMatches();

        // A size of -1 means that no match list was loaded or that the request returned null.
        Debug.i("shouldLoadMatches: %1$s, matches.size: %2$d, currentItems: %3$s",
                shouldLoadMatches, (matches == null ? -1 : matches.size()), (mCurrentItems == null ? null : mCurrentItems.size()));

        List<FeedData> data = loadFeeds();
        if ((data != null) && (data.size() > 0)) {
            result.addAll(data);
        }

        // This runs on the feed items only, before the match card exists, so the card is never
        // formatted or filtered out.
        processFeeds(result);

        if ((matches != null) && (matches.size() > 0)) {
            FeedData item = new FeedData();
            item.setMatches(matches);

            // All matches are wrapped in a single FeedData at index 0, ahead of the feed items; an
            // empty or null match list adds no card.
            result.add(0, item);
        }

        return result;
    }

    private List<TeamProfileMatch> loadMatches() {
        List<TeamProfileMatch> result = null;
        if (shouldLoadMatches) {
            BaseParams params = new BaseParams();
            params.setTagId(matchesTagId);
            result = FeedApi.getTeamMatches(params);
        }
        return result;
    }

    private List<FeedData> loadFeeds() {
        return FeedApi.getFeeds(parameters);
    }

    private void processFeeds(List<FeedData> data) {
        // Empty input returns early, skipping both formatting and filtering.
        if (data.size() == 0) {
            return;
        }

        for (FeedData item : data) {
            processFeed(item);
        }

        // Filtering runs after every item is formatted, so removed items were formatted too.
        filterExistingItems(data);
    }

    private void filterExistingItems(List<FeedData> data) {
        // если добавляем элементы к уже существующим, то из пришедших убираем те, которые есть в текущих
        if ((mCurrentItems != null) && (mCurrentItems.size() > 0)) {
            Iterator<FeedData> iterator = data.iterator();
            while (iterator.hasNext()) {
                FeedData item = iterator.next();
                // Match-type items are kept even when they are already shown.
                if (item.getType() != FeedData.Type.MATCH) {
                    if (mCurrentItems.contains(item)) {
                        iterator.remove();
                    }
                }
            }
        }

        // Relies on FeedData equals and hashCode. The list is rebuilt only when duplicates exist;
        // the LinkedHashSet keeps the first of each in feed order.
        Set<FeedData> uniqueSet = new LinkedHashSet<FeedData>(data);
        if (uniqueSet.size() != data.size()) {
            data.clear();
            data.addAll(uniqueSet);
        }
    }

    private void processFeed(FeedData data) {
        // Only the five listed types get type-specific fields; any other type gets only its rating
        // string.
        switch (data.getType()) {
            case NEWS:
                processFeedNews(data);
                break;

            case BLOG:
                processFeedBlog(data);
                break;

            case ARTICLE:
                processFeedArticle(data);
                break;

            case PHOTO:
                processFeedPhoto(data);
                break;

            case PHOTO_GALLERY:
                processFeedPhotoGallery(data);
                break;
        }

        // This runs after the type branch, so it uses the ratings that the blog, article and photo
        // branches just copied from their source. News and gallery items keep whatever rating
        // FeedData already had.
        data.setRatingString(getRatingString(data.getRating()));
    }

    private String getRatingString(int rating) {
        // A zero rating gives null instead of a formatted string. A rating of 12 gives the rating
        // pattern filled with 12.
        return ((rating == 0) ? (null) : getString(R.string.feed_rating_pattern, rating));
    }

    private void processFeedNews(FeedData item) {
        NewsData news = item.getNewsData();
        item.setId(news.getId());
        item.setTitle(getTitle(news.getTitle(), news.getCommentCount()));
        item.setPostTime(news.getPostedTime());
        item.setDateFormatted(getFormattedDate(news.getPostedTime()));
        // The item counts as main when either source flag says so; is_main counts only when it is
        // exactly 1.
        item.setMain(news.getMain() || (news.getIs_main() == 1));
    }

    private void processFeedBlog(FeedData item) {
        PostData data = item.getPostData();

        item.setId(data.getId());
        item.setPostTime(data.getPostedTime());
        item.setDateFormatted(getFormattedDate(data.getPostedTime()));
        item.setTitle(getTitle(data.getTitle(), data.getCommentCount()));
        item.setRating(data.getRateTotal());
        item.setSecondaryText(getString(R.string.feed_blog_pattern, data.getBlogTitle()));
        item.setImageUrl(data.getImage());
    }

    private void processFeedArticle(FeedData item) {
        PostData data = item.getArticleData();

        item.setId(data.getId());
        item.setPostTime(data.getPostedTime());
        item.setDateFormatted(getFormattedDate(data.getPostedTime()));
        item.setTitle(getTitle(data.getTitle(), data.getCommentCount()));
        item.setRating(data.getRateTotal());
        item.setSecondaryText(getString(R.string.feed_blog_pattern, data.getBlogTitle()));
        item.setImageUrl(data.getImage());
    }

    private void processFeedPhoto(FeedData item) {
        Photo2 photo = item.getPhotoData();
        // Photo and gallery times are multiplied by 1000, which treats them as seconds and gives
        // milliseconds (1500 becomes 1500000). News and blog times are passed on unchanged.
        long date = photo.getPostedTime() * 1000L;

        item.setId(photo.getId());
        item.setPostTime(date);
        item.setRating(photo.getRateTotal());
        item.setDateFormatted(getFormattedDate(date));
        CharSequence title = getTitle(photo.getGalleryTitle(), photo.getCommentCount());

        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        String name = getString(R.string.feed_photo);
        // Inserting the label at position 0 shifts the icon and colour spans set by getTitle right
        // by the label's length, so they still cover the same characters.
        builder.insert(0, name);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mResources.getColor(R.color.feed_card_secondary_color));
        // Colours only the inserted label.
        builder.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        item.setTitle(builder);
        item.setImageUrl(photo.getImage());
    }

    private void processFeedPhotoGallery(FeedData item) {
        PhotoGallery2 photoGallery = item.getPhotoGallery();
        long date = photoGallery.getPostedTime() * 1000L;

        item.setId(photoGallery.getId());
        item.setPostTime(date);
        item.setDateFormatted(getFormattedDate(date));
        CharSequence title = getTitle(photoGallery.getTitle(), photoGallery.getCommentCount());

        item.setTitle(title);
        item.setSecondaryText(photoGallery.getContent());
        // The gallery's rating string comes from the FeedData rating, not from the gallery itself.
        // Each photo in the gallery gets a rating string from its own rate total, plus the gallery
        // id.
        photoGallery.setRatingString(getRatingString(item.getRating()));

        for (Photo2 photo2 : photoGallery.getList()) {
            photo2.setRatingString(getRatingString(photo2.getRateTotal()));
            photo2.setGalleryId(photoGallery.getId());
        }
    }

    private String getFormattedDate(long date) {
        return TimeUtils.getTimeFormattedFeed(date);
    }

    private CharSequence getTitle(String title, int commentCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The title is trimmed and then HTML-decoded, so markup shows as styling rather than as
        // raw tags.
        builder.append(Html.fromHtml(title.trim()));

        String commentCountText = String.valueOf(commentCount);
        String comments = getString(R.string.feed_comments_pattern, commentCountText);
        builder.append(comments);

        Context context = SportsManager.getInstance().getApplicationContext();

        // The formatted comments pattern must end with the count and have exactly two characters
        // in front of it. With a builder length of 40 and a count of "15", index is 36, so the
        // icon covers character 36, character 37 stays, and characters 38 and 39 are the digits.
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_feed_comment, ImageSpan.ALIGN_BOTTOM);
        // the comment icon replaces the placeholder character preceding the count
        int index = builder.length() - commentCountText.length() - 2;
        builder.setSpan(imageSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.feed_card_comment_color));
        // Colours only the count digits.
        builder.setSpan(colorSpan, builder.length() - commentCountText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private String getString(int resId) {
        return mResources.getString(resId);
    }

    /**
     * This overload fills the resource pattern with params; both overloads read the resources
     * captured in the constructor.
     */
    private String getString(int resId, Object... params) {
        return mResources.getString(resId, params);
    }
}

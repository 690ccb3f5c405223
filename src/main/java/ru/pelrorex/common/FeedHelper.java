/*
 * Builds feed request parameters and handles taps on feed items. A tap shows progress and copies
 * the feed list. A background task then collects the entries that carry the tapped type's payload
 * as ContentData, cleans their HTML, stores the list in SessionData and finds the tapped item's
 * index. When it finishes, the matching details or photo activity opens with that index. Photo and
 * gallery taps skip the list building, and the callback checks that the fragment still has an
 * activity before touching the UI.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.objects.IReturn;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.utils.CommonUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class FeedHelper {

    /**
     * Asks for 20 items per page. PHOTO_GALLERY is allowed as a content type but left out of the
     * filters. tagIds and fromTime are passed through as given.
     */
    public static FeedParameters getParameters(boolean isMain, String fromTime, String... tagIds) {

        FeedParameters.Builder builder = new FeedParameters.Builder();

        builder.setAvailableContentTypes(FeedParameters.Types.NEWS.value, FeedParameters.Types.BLOG.value,
                        FeedParameters.Types.ARTICLE.value, FeedParameters.Types.PHOTO.value,
                        FeedParameters.Types.PHOTO_GALLERY.value);
        builder.setFilters(FeedParameters.Types.NEWS.value, FeedParameters.Types.BLOG.value,
                        FeedParameters.Types.ARTICLE.value, FeedParameters.Types.PHOTO.value);
        builder.setCount(20);

        builder.setMain(isMain);

        builder.setTagIds(tagIds);

        builder.setFromTime(fromTime);

        return builder.build();
    }

    public static LoadFeedTask getTask(FeedParameters args,
                                       List<FeedData> currentData,
                                       boolean shouldLoadMatches,
                                       String matchesTagId,
                                       BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> listener
    ) {
        return new LoadFeedTask(args, currentData, shouldLoadMatches, matchesTagId, listener);
    }

    private static void filterFeeds(FeedData selected, List<FeedData> dataList, IReturn<Integer> listener) {
        final FilterFeedsTask task = new FilterFeedsTask(selected, dataList, listener);
        task.start();
    }

    /**
     * index matters only for NEWS, BLOG and ARTICLE, where it points into the content list
     * FilterFeedsTask stored. The photo branches start their own intents from the item's ids and
     * leave activityClass null.
     */
    private static void openFeedItem(final Context context, final int index,
                                     final FeedData feedData) {
        Intent intent = null;
        Class<?> activityClass = null;

        switch (feedData.getType()) {
            case NEWS: {
                activityClass = NewsDetailsActivity.class;

                break;
            }
            case BLOG: // в данном случае все одно
            case ARTICLE: {
                activityClass = PostDetailsActivity.class;
                break;
            }
            case PHOTO_GALLERY: {
                intent = PhotoViewActivity.getIntent(context, (int) feedData.getId());
                context.startActivity(intent);
                break;
            }
            case PHOTO: {
                Photo2 photoData = feedData.getPhotoData();
                intent = PhotoViewActivity.getIntent(context, photoData.getGalleryId(),
                                photoData.getId());

                context.startActivity(intent);
                break;
            }
        }

        if (activityClass != null) {
            openFeedActivity(context, index, activityClass);
        }
    }

    public static void openFeedActivity(Context context, final int index, final Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("DetailsFragment:KEY_CONTENT_INDEX", index);
        context.startActivity(intent);
    }

    /**
     * Does nothing when either argument is null. The list is copied so the background task walks
     * its own snapshot even if the caller's list changes meanwhile.
     */
    public static void onFeedItemClick(final BaseFragment fragment, final FeedData feedData,
                                       final List<FeedData> feedList) {
        if (feedData == null || feedList == null) {
            return;
        }

        fragment.showActionBarProgress();

        filterFeeds(feedData, new ArrayList<>(feedList), new IReturn<Integer>() {
            @Override
            public void apply(Integer data) {
                // The task can finish after the fragment has lost its activity. In that case
                // progress stays shown and nothing opens.
                if (fragment.getActivity() == null)
                    return;

                fragment.hideActionBarProgress();

                // null means the tapped id was not found in the built list, so no screen opens.
                if (data != null)
                    openFeedItem(fragment.getActivity(), data, feedData);
            }
        });
    }

    /**
     * Produces the tapped item's position in the built content list, 1 for photo types, or null.
     */
    private static class FilterFeedsTask extends BaseLoadingTask<Void, Void, Integer> {
        private final FeedData mData;
        private final List<FeedData> mList;
        private final IReturn<Integer> mListener;

        public FilterFeedsTask(FeedData data, List<FeedData> list, IReturn<Integer> listener) {
            super(null);

            mData = data;
            mList = list;
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (mList == null)
                return null;

            final ArrayList<ContentData> contentList = new ArrayList<>();

            // Entries are collected by whether they carry the payload of the tapped type, not by
            // their own type.
            final FeedData.Type type = mData.getType();

            int position = -1;

            for (FeedData d : mList) {
                if (d == null)
                    continue;

                switch (type) {
                    case NEWS:
                        if (d.getNewsData() != null)
                            contentList.add(CommonUtils.convertNewsToContent(d.getNewsData()));
                        break;
                    case BLOG:
                        if (d.getPostData() != null)
                            contentList.add(CommonUtils.convertPostsToContent(d.getPostData()));
                        break;
                    case ARTICLE:
                        if (d.getArticleData() != null)
                            contentList.add(CommonUtils.convertPostsToContent(d.getArticleData()));
                        break;
                    case PHOTO_GALLERY:
                    case PHOTO:
                        // Any non-null value lets the click go ahead, since the photo branches
                        // ignore the index. This is reached at the first non-null entry, before
                        // SessionData is touched.
                        return 1; // фотографии или галереи не пагинаем
                }
            }

            // Replaces the shared list before positions are computed. The details screens are
            // opened with an index into this list, so the two must stay in step.
            SessionData.getSessionData().setContentDataList(contentList);

            for (int i = 0; i < contentList.size(); i++) {
                ContentData data = contentList.get(i);

                // Compared as long. With duplicate ids the last match wins, because the loop does
                // not break.
                if (data.getId().longValue() == mData.getId()) {
                    position = i;
                }

                // чистим текст для пейджера
                data.setTitle(Html.fromHtml(data.getTitle()).toString());
                data.setContent(StringEscapeUtils.unescapeHtml4(data.getContent()));
            }

            // Example: if the tapped id is the third news item collected, position is 2; if it
            // never matches, the result is null.
            return (position == -1) ? null : position;
        }

        @Override
        public void onPostExecute(Integer result) {
            if (mListener != null)
                mListener.apply(result);
        }
    }
}

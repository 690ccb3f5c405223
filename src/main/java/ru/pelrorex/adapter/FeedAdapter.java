/*
 * Builds list rows for a mixed feed of news, photos, blog posts, articles and photo galleries,
 * mapping each item's type to one of five view types. getView calls getItemViewType, then
 * shouldCreateNewView; when no usable row exists it calls newView and builds a Holder, and finally
 * bindView dispatches to one bind method per type. Gallery rows embed a ViewPager whose
 * GalleryPagerAdapter is cached per item in mPagerAdapters, and whose page listener keeps the
 * card's rating in step with the selected photo. Photo taps go out through
 * OnPhotoGalleryClickListener with the gallery id and the tapped photo's id.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.views.SportsTextView;
import ru.pelrorex.views.graphics.WebImageDrawable;

public class FeedAdapter extends BaseSportsAdapter<FeedData> {

    /**
     * Receives photo taps from gallery rows; galleryId comes from the tapped photo and startAt
     * receives that photo's own id, not its page index.
     */
    public interface OnPhotoGalleryClickListener {
        public void onClick(int galleryId, int startAt);
    }

    /**
     * One shared placeholder drawable, passed to every image load in photo, blog and article
     * cards.
     */
    private final Drawable mDefaultImageDrawable = WebImageDrawable.newInstance();
    private final Context mContext;
    /**
     * Lives as long as the adapter and gains one entry per distinct gallery id that is bound;
     * nothing in this class removes entries.
     */
    private final SparseArray<GalleryPagerAdapter> mPagerAdapters;
    private final OnPhotoGalleryClickListener mOnPhotoGalleryClickListener;

    public FeedAdapter(Context context, OnPhotoGalleryClickListener listener) {
        super(context);
        mContext = context;
        mPagerAdapters = new SparseArray<GalleryPagerAdapter>();
        mOnPhotoGalleryClickListener = listener;
    }

    /**
     * When true, shouldCreateNewView also rejects a recycled row whose Holder was built for
     * another view type, so that row is inflated again instead of being bound into the wrong
     * layout.
     */
    private boolean adjustMoPub = false;

    public void setAdjustMoPub(boolean value) {
        adjustMoPub = value;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns (4), because ListView uses
        // these numbers as indexes into its recycle bins.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions yield null and fall back to type 0, the plain news card, without
        // calling getItem.
        FeedData data = (position < getCount() && position >= 0) ? getItem(position) : null;
        if (data == null) {
            return 0;
        } else {
            // Type numbers: NEWS, null and any type not listed map to 0, PHOTO to 1, BLOG to 2,
            // ARTICLE to 3 and PHOTO_GALLERY to 4. newView and bindView switch on the same
            // numbers, so all three must change together.
            switch (data.getType()) {
                case PHOTO:
                    return 1;
                case BLOG:
                    return 2;
                case ARTICLE:
                    return 3;
                case NEWS:
                    return 0;
                case PHOTO_GALLERY:
                    return 4;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int currentItemViewType = getItemViewType(position);
        View view = convertView;

        // Only a freshly inflated row gets a Holder, stored in its tag; a reused row keeps the
        // Holder from its own inflation.
        if (shouldCreateNewView(currentItemViewType, view)) {
            view = newView(currentItemViewType, parent);
            Holder holder = new Holder(view, currentItemViewType);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();

        FeedData data = getItem(position);

        bindView(currentItemViewType, data, holder);

        return view;
    }

    /**
     * Returns true when there is no row to reuse. With adjustMoPub off, any non-null row is reused
     * as it is, relying on ListView to hand back a row of the same view type.
     */
    private boolean shouldCreateNewView(int newViewType, View oldView)
    {
        if (oldView == null)
            return true;
        if (adjustMoPub) {
            Holder holder = (Holder) oldView.getTag();
            if (holder == null || holder.type != newViewType) {
                return true;
            }
        }

        return false;
    }

    private View newView(int viewType, ViewGroup parent) {
        View view;
        switch (viewType) {
            case 1:
                view = newPhotoView(parent);
                break;
            case 2:
                view = newBlogView(parent);
                break;
            case 3:
                view = newArticleView(parent);
                break;
            case 4:
                view = newPhotoGalleryView(parent);
                break;
            case 0:
            default:
                view = newNewsView(parent);
                break;
        }
        return view;
    }

    private View newNewsView(ViewGroup parent) {
        return getInflater().inflate(R.layout.feed_card_layout_simple, parent, false);
    }

    private View newPhotoView(ViewGroup parent) {
        return getInflater().inflate(R.layout.feed_card_with_photo, parent, false);
    }

    private View newBlogView(ViewGroup parent) {
        // Blog and article cards share the photo card layout and differ only in what their bind
        // methods show.
        return getInflater().inflate(R.layout.feed_card_with_photo, parent, false);
    }

    private View newArticleView(ViewGroup parent) {
        return getInflater().inflate(R.layout.feed_card_with_photo, parent, false);
    }

    private View newPhotoGalleryView(ViewGroup parent) {
        return getInflater().inflate(R.layout.adapter_feed_gallery_item, parent, false);
    }

    /**
     * Each bind method sets the visibility of the views it uses, because a recycled row still
     * shows whatever the previous item left visible.
     */
    private void bindView(int viewType, FeedData data, Holder holder) {
        switch (viewType) {
            case 1:
                bindPhotoView(data, holder);
                break;
            case 2:
                bindBlogView(data, holder);
                break;
            case 3:
                bindArticleView(data, holder);
                break;
            case 4:
                bindPhotoGallery(data, holder);
                break;
            case 0:
            default:
                bindNewsView(data, holder);
        }
    }

    private void bindPhotoView(FeedData data, Holder holder) {
        setTextMain(false, holder.text);
        holder.text.setText(data.getTitle());
        holder.date.setText(data.getDateFormatted());
        holder.rating.setVisibility(View.VISIBLE);
        holder.rating.setText(data.getRatingString());
        holder.secondaryText.setVisibility(View.GONE);
        // Cards whose image URL is null or empty collapse the image view instead of showing the
        // placeholder.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.displayFeedImage(data.getImageUrl(), holder.image, mDefaultImageDrawable);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    private void bindBlogView(FeedData data, Holder holder) {
        setTextMain(false, holder.text);
        holder.text.setText(data.getTitle());
        holder.date.setText(data.getDateFormatted());
        holder.rating.setVisibility(View.VISIBLE);
        holder.rating.setText(data.getRatingString());
        holder.secondaryText.setVisibility(View.VISIBLE);
        holder.secondaryText.setText(data.getSecondaryText());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.displayFeedImage(data.getImageUrl(), holder.image, mDefaultImageDrawable);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    private void bindArticleView(FeedData data, Holder holder) {
        setTextMain(false, holder.text);
        holder.text.setText(data.getTitle());
        holder.date.setText(data.getDateFormatted());
        holder.rating.setVisibility(View.VISIBLE);
        holder.rating.setText(data.getRatingString());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.displayFeedImage(data.getImageUrl(), holder.image, mDefaultImageDrawable);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.secondaryText.setVisibility(View.VISIBLE);
        holder.secondaryText.setText(data.getSecondaryText());
    }

    private void bindNewsView(FeedData data, Holder holder) {
        // Only news cards can use the main title style; every other type forces the regular one.
        setTextMain(data.isMain(), holder.text);
        holder.text.setText(data.getTitle());
        holder.date.setText(data.getDateFormatted());
        holder.rating.setVisibility(View.GONE);
        holder.secondaryText.setVisibility(View.GONE);
    }

    /**
     * Precondition: the item's gallery is non-null and has at least one photo, because the first
     * photo's rating is read before any page is shown.
     */
    private void bindPhotoGallery(FeedData data, final Holder holder) {
        final PhotoGallery2 gallery = data.getPhotoGallery();

        setTextMain(false, holder.text);
        holder.text.setText(data.getTitle());
        holder.date.setText(data.getDateFormatted());
        holder.rating.setVisibility(View.VISIBLE);
        // The card starts with the first photo's rating; onPageSelected below replaces it as the
        // user swipes.
        holder.rating.setText(gallery.getList().get(0).getRatingString());

        // One pager adapter per gallery, keyed by the item id narrowed to int. Its photo list is
        // set on every bind, so a refreshed gallery with the same id shows its new photos.
        GalleryPagerAdapter adapter = mPagerAdapters.get((int) data.getId());
        if (adapter == null) {
            adapter = new GalleryPagerAdapter(mContext, mOnPhotoGalleryClickListener);
            mPagerAdapters.put((int) data.getId(), adapter);
        }
        adapter.setItems(gallery.getList());

        // A recycled pager gets this gallery's cached adapter in place of whatever it showed
        // before.
        holder.pager.setAdapter(adapter);

        final GalleryPagerAdapter finalAdapter = adapter;
        // The listener is replaced on every bind, so a recycled pager updates the Holder and
        // adapter of the item it shows now and not those of an earlier item.
        holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Photo2 item = finalAdapter.getItem(position);
                holder.rating.setText(item.getRatingString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Style 1 is used for main items and 0 for all others.
     */
    private void setTextMain(boolean isMain, SportsTextView textView){
        if (isMain){
            textView.setSportsTextStyle(1);
        } else {
            textView.setSportsTextStyle(0);
        }
    }

    @Override
    public List<FeedData> getItems() {
        return super.getItems();
    }

    /**
     * Caches the row's child views, found once at inflation; any id missing from the inflated
     * layout leaves its field null. The type field records which layout the row was built with.
     */
    private static class Holder {
        private final int type;
        private final TextView date;
        private final TextView rating;
        private final SportsTextView text;
        private final TextView secondaryText;
        private final ImageView image;
        private final ViewPager pager;

        private Holder(View view, int type) {
            this.type = type;
            date = (TextView) view.findViewById(R.id.feed_card_date);
            rating = (TextView) view.findViewById(R.id.feed_card_rating);
            text = (SportsTextView) view.findViewById(R.id.feed_card_title);
            secondaryText = (TextView) view.findViewById(R.id.feed_card_secondary_text);
            image = (ImageView) view.findViewById(R.id.feed_card_image);
            pager = (ViewPager) view.findViewById(R.id.view_pager);
        }

        /**
         * Each child field prints true when that view is null, so the output shows which ids the
         * layout lacked.
         */
        @Override
        public String toString() {
            return "Holder{" +
                    "type=" + type +
                    ", date=" + (date == null) +
                    ", rating=" + (rating == null) +
                    ", text=" + (text == null) +
                    ", secondaryText=" + (secondaryText == null) +
                    ", image=" + (image == null) +
                    ", pager=" + (pager == null) +
                    '}';
        }
    }

    /**
     * Provides the pages of one gallery: each page is a freshly inflated photo view whose taps are
     * reported through the listener passed down from FeedAdapter.
     */
    private static class GalleryPagerAdapter extends BaseViewPagerAdapter<Photo2> {

        private final OnPhotoGalleryClickListener mListener;

        public GalleryPagerAdapter(Context context, OnPhotoGalleryClickListener listener) {
            super(context);
            mListener = listener;
        }

        @Override
        protected View getView(int position, ViewPager pager) {
            final Photo2 photo = getItem(position);

            View view = getInflater().inflate(R.layout.adapter_feed_gallery_photo_item, pager, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            ImageUtils.displayImage(photo.getImage(), imageView, R.drawable.default_photo_web);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so photo taps need a non-null
                    // listener to have been given to FeedAdapter.
                    mListener.onClick(photo.getGalleryId(), photo.getId());
                }
            });

            return view;
        }

        @Override
        public float getPageWidth(int position) {
            // A single photo fills the whole pager; with two or more, each page takes 0.75 of the
            // pager's width, so part of the next photo stays visible.
            return getCount() == 1 ? 1 : 0.75f;
        }
    }
}

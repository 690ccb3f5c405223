/*
 * Shows a swipeable pager of one gallery's photos, with a caption giving the position and text.
 * onCreate attaches an empty PhotoPagerAdapter, works out the gallery and photo ids from the
 * intent, and starts a BaseLoadingTask that fetches the gallery. onGalleryLoaded then fills the
 * adapter, jumps to the wanted photo and shows its caption. After that, each page change rewrites
 * the caption through the page listener.
 */
package ru.pelrorex.activity.fragment.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ru.pelrorex.activity.BaseOpenActivity;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.object.PhotoData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.common.OutputUtils;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;

/**
 * Pages through the photos of one gallery, loaded by its id, starting at the given photo. The
 * gallery comes either as ids from getIntent or as the ContentData the gallery list puts under
 * "GalleryDetailsFragment:KEY_CONTENT".
 */
public class PhotoViewActivity extends BaseOpenActivity {

    private static final String KEY_GALLERY_ID = "PhotoViewActivity:KEY_GALLERY_ID";
    private static final String KEY_PHOTO_ID = "PhotoViewActivity:KEY_PHOTO_ID";

    private ViewPager mViewPager;
    private TextView mCaption;
    private PhotoPagerAdapter mAdapter;

    public static Intent getIntent(Context context, int galleryId) {
        // Photo id 0 asks for no particular photo, so paging starts at the first one unless some
        // photo has id 0.
        return getIntent(context, galleryId, 0);
    }

    /**
     * @param photoId the photo to start at; the first one when the gallery has no such photo
     */
    public static Intent getIntent(Context context, int galleryId, int photoId) {
        return new Intent(context, PhotoViewActivity.class)
                .putExtra(KEY_GALLERY_ID, galleryId)
                .putExtra(KEY_PHOTO_ID, photoId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCaption = (TextView) findViewById(R.id.photo_view_caption);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new PhotoPagerAdapter(this);
        mViewPager.setAdapter(mAdapter);
        // Keeps the caption in step with swiping; the first caption is set by onGalleryLoaded.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });

        ContentData content = getIntent().getParcelableExtra("GalleryDetailsFragment:KEY_CONTENT");
        // The ContentData's id wins over the KEY_GALLERY_ID extra; with neither, the id is 0.
        final long galleryId = content != null ? content.getId() : getIntent().getIntExtra(KEY_GALLERY_ID, 0);
        final int photoId = getIntent().getIntExtra(KEY_PHOTO_ID, 0);

        new BaseLoadingTask<Void, Void, PhotoGalleryData>(new BaseLoadingTask.OnLoadingDoneListener<PhotoGalleryData>() {
            @Override
            public void onSuccess(PhotoGalleryData gallery) {
                onGalleryLoaded(gallery, photoId);
            }

            @Override
            public void onError() {
                OutputUtils.showToast(R.string.photo_view_load_error, Toast.LENGTH_SHORT, PhotoViewActivity.this);
            }
        }) {
            @Override
            protected PhotoGalleryData doInBackground(Void... params) {
                return Api.getGallery().getPhotoGallery(galleryId);
            }
        }.start();
    }

    private void onGalleryLoaded(PhotoGalleryData gallery, int photoId) {
        // The load may end after the user has left; then nothing is touched.
        if (isFinishing()) {
            return;
        }
        setTitle(gallery.getTitle());
        List<PhotoData> photos = gallery.getPhotos();
        mAdapter.setItems(photos);
        int position = 0;
        // The last photo with a matching id wins, and with no match the pager stays at 0; for ids
        // 5, 9 and 12 with photoId 9, position is 1.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getId() == photoId) {
                position = i;
            }
        }
        mViewPager.setCurrentItem(position, false);
        // Called directly because the pager reports no page change when it is already at the
        // chosen position, as at 0. It is skipped on an empty gallery because showCaption reads
        // the item at the position.
        if (!photos.isEmpty()) {
            showCaption(position);
        }
    }

    /**
     * "3 из 12" and the photo's text below it.
     */
    private void showCaption(int position) {
        // The counter is built from the one-based position and the count, then joined to the
        // photo's content with a line break and parsed as HTML, so markup in the content shows
        // formatted; position 0 of 5 passes 1 and 5.
        String counter = getString(R.string.photo_view_counter, position + 1, mAdapter.getCount());
        mCaption.setText(Html.fromHtml(counter + "<br/>" + mAdapter.getItem(position).getContent()));
    }

    private static class PhotoPagerAdapter extends BaseViewPagerAdapter<PhotoData> {

        PhotoPagerAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getView(int position, ViewPager pager) {
            // Inflated against the pager for its layout params but not attached here, as
            // attachToRoot is false.
            ImageView imageView = (ImageView) getInflater().inflate(R.layout.adapter_feed_gallery_photo_item, pager, false);
            ImageUtils.displayImage(getItem(position).getImage(), imageView, R.drawable.default_photo_web);
            return imageView;
        }
    }
}

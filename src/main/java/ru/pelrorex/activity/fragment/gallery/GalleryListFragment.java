/*
 * Lists photo galleries in the shared article-section list, with the gallery tag set once in
 * onCreate. doContent calls doGalleriesContent, which fetches galleries on a new thread and then
 * posts a callback through a Handler. The callback hides the progress bar, converts the galleries
 * to ContentData and hands them to onFinishLoadContent. Tapping a row opens PhotoViewActivity with
 * that row's ContentData.
 */
package ru.pelrorex.activity.fragment.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.BaseContentAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.GalleryApi;
import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.params.PhotoGalleriesParams;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.khl.R;

public class GalleryListFragment extends BaseArticleSectionFragment implements AdapterView.OnItemClickListener {

    private static final String ANALYTICS_PAGE_NAME = "Gallery List Screen";
    private PhotoGalleriesParams params = new PhotoGalleriesParams();
    private PhotoGalleriesData mGalleryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setClassName(this.getClass().getSimpleName());
        setScreenName(getString(R.string.sidebar_category_photos));
        super.onCreate(savedInstanceState);
        // tag that restricts the loaded galleries
        params.setTags("4084863");
    }

    @Override
    protected void doContent(boolean clearAndShowProgress) {
        super.doContent(clearAndShowProgress);
        doGalleriesContent();
    }

    @Override
    protected void showDetails(int position) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(),0);
        showPhotos(position);
    }

    protected void doGalleriesContent() {
        // Without a list view, no request is made.
        if (getListView() == null) {
            return;
        }
        final GalleryApi galleriesApi = Api.getGallery();
        final Handler updateHandler = new Handler();
        final Runnable successCallback = new Runnable() {

            @Override
            public void run() {
                // Progress is hidden before the checks below, so it disappears even when the
                // fragment is detached or the fetch returned null.
                hideProgressBar();

                // A null gallery list leaves the current rows unchanged.
                if (getSherlockActivity() == null || mGalleryList == null) {
                    return;
                }
                ArrayList<ContentData> items = CommonUtils.convertGalleryToContent(mGalleryList);
                onFinishLoadContent(items);
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each load overwrites this field, and the callback reads whatever value was
                // written last.
                mGalleryList = galleriesApi.getPhotoGalleries(getParams());
                updateHandler.post(successCallback);
            }
        }).start();
    }

    private void showPhotos(int position) {

        // The position must be below the row count of the list view's own adapter; with 5 rows,
        // position 5 returns without opening anything.
        if (getListViewAdapter() == null || getListView().getAdapter().getCount() <= position) {
            return;
        }

        // The position is used unchanged against the list view's adapter, and a null item opens
        // nothing.
        ContentData content = (ContentData) getListView().getAdapter().getItem(position);
        if (content != null) {
            Intent i = new Intent(getSherlockActivity(), PhotoViewActivity.class);
            i.putExtra("GalleryDetailsFragment:KEY_CONTENT", content);
            startActivity(i);
        }
    }

    @Override
    public PhotoGalleriesParams getParams() {
        return params;
    }

    @Override
    protected BaseContentAdapter getListViewAdapter() {
        // Both adapter accessors work directly on the inherited listViewAdapter field.
        return listViewAdapter;
    }

    @Override
    public void setListViewAdapter(BaseContentAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }


}

/*
 * Shows one drawable resource as the background of an image view inside a details screen,
 * supplying fixed values for the page name, rate type and comments source to the base details
 * fragment. The resource id is stored both in a field and in the arguments. onCreateView re-reads
 * it from the arguments when they exist, so a fragment recreated through the empty constructor
 * still gets its image.
 */
package ru.pelrorex.activity.fragment.feature;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.common.MyLogger;

public class FeaturePhotoFragment extends BaseDetailsFragment {

    private static final String ANALYTICS_PAGE_NAME = "Feature Screen";
    private static final String KEY_RESOURCE_ID = "FeaturePhotoFragment:KEY_RESOURCE_ID";

    private int mResourceId;

    private ImageView mImageView;

    /**
     * Needed for system recreation, which hands back the arguments holding the resource id.
     */
    public FeaturePhotoFragment() {
        // Пустой конструктор
    }

    /**
     * The id also goes into the arguments, so it survives recreation.
     */
    public FeaturePhotoFragment(int resourceId) {
        mResourceId = resourceId;
        Bundle args = new Bundle();
        args.putInt(KEY_RESOURCE_ID, resourceId);
        setArguments(args);
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    protected String getRateType() {
        // The rate type, comments URL, doc id and doc class id are all fixed values the base
        // fragment asks for.
        return "photo";
    }

    @Override
    protected String getCommentsUrl() {
        return "http://www.news-portal.example/stat/export/iphone/photogallery_photo_comments.json";
    }

    @Override
    public long getDocId() {
        return 0;
    }

    @Override
    protected int getDocClassId() {
        return 5;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.e("Create");
        View view = inflater.inflate(R.layout.feature_view_item, container, false);
        mImageView = (ImageView) view.findViewById(R.id.iv_image);
        if (getArguments() != null) {
            // The id from the arguments overrides the field. After recreation, the field alone
            // would hold only its default value.
            mResourceId = getArguments().getInt(KEY_RESOURCE_ID);
        }
        // The image is set as the view's background, not as its source drawable.
        mImageView.setBackgroundResource(mResourceId);
        return view;
    }
}

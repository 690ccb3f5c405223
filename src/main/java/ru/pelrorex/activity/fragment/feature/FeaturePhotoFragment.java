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

/**
 * Shows a single drawable image given by resource id.
 */
public class FeaturePhotoFragment extends BaseDetailsFragment {

    private static final String ANALYTICS_PAGE_NAME = "Feature Screen";

    private int mResourceId;

    private ImageView mImageView;

    /**
     * Needed for system recreation. Through this path mResourceId stays 0.
     */
    public FeaturePhotoFragment() {
        // Пустой конструктор
    }

    /**
     * The id is kept only in the field, not in arguments, so it does not survive recreation.
     */
    public FeaturePhotoFragment(int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    protected String getRateType() {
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
        // With mResourceId 0 the call removes the background instead of setting one.
        mImageView.setBackgroundResource(mResourceId);
        return view;
    }
}

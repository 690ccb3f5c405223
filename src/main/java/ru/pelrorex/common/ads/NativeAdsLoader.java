/*
 * Wraps a list adapter in a MoPub ad adapter that inserts one native ad at the first position,
 * drawn with a fixed item layout. The constructor ties the ad adapter to the given lifecycle: ads
 * load on every resume and the adapter is destroyed on destroy. The list must use getAdapter's
 * result, not the wrapped adapter, for the ad to appear.
 */
package ru.pelrorex.common.ads;

import android.app.Activity;
import android.widget.ListAdapter;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.tools.LifeCycleCallbacksAdapter;
import ru.pelrorex.tools.LifeCycleHolder;

public class NativeAdsLoader {

    private final ListAdapter mOriginalAdapter;
    /**
     * Taken from the singleton during construction, so SportsManager.init must already have run or
     * this is null.
     */
    private final MoPubManager mMoPubManager = SportsManager.getInstance().getMoPubManager();

    /**
     * Built on first use and then shared by every instance.
     */
    private static MoPubNativeAdPositioning.MoPubClientPositioning sPositioning = null;

    public static boolean shouldDisplayAds() {
        return BuildConfig.AD_TYPE == AdType.MOPUB;
    }
    private final MoPubAdAdapter mAdapter;

    public NativeAdsLoader(Activity activity, final LifeCycleHolder lifeCycle, ListAdapter adapter) {
        mOriginalAdapter = adapter;
        mAdapter = new MoPubAdAdapter(activity, mOriginalAdapter, getPositioning());
        mAdapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(getBinder()));
        lifeCycle.addLifeCycleCallbacks(new LifeCycleCallbacksAdapter() {
            @Override
            public void onResume() {
                loadAds();
            }

            @Override
            public void onDestroy() {
                destroy();
            }
        });
    }

    private ViewBinder getBinder() {
        return new ViewBinder.Builder(R.layout.adapter_post_native_ad_item)
                .textId(R.id.mo_pub_title)
                .iconImageId(R.id.mo_pub_image)
                .callToActionId(R.id.mo_pub_action)
                .build();
    }

    private MoPubNativeAdPositioning.MoPubClientPositioning getPositioning() {
        if (sPositioning == null) {
            // Fixed position 0 puts the ad before the first wrapped item, so each wrapped item
            // moves down one row.
            sPositioning = new MoPubNativeAdPositioning.MoPubClientPositioning()
            .addFixedPosition(0);
        }
        return sPositioning;
    }

    public ListAdapter getAdapter() {
        return mAdapter != null ? mAdapter : mOriginalAdapter;
    }

    /**
     * Requests ads for the mini native ad unit id. It runs on every resume and also from
     * WebViewNativeAds.init after a resume.
     */
    public void loadAds() {
        if (mAdapter != null) {
            mAdapter.loadAds(mMoPubManager.getMiniNativeId());
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }
}

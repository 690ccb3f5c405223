/*
 * Places a MoPub native ad over the top of a WebView's page. A ListView holding a single ad row
 * floats above the page and slides up as the page scrolls, and the page's div_ads element is shown
 * or hidden to match. The Builder gathers the activity, lifecycle holder and views, and the
 * constructor decides once whether ads apply. If they don't, it removes the list and hides the
 * page div. init must be called afterwards to attach the ad-loaded and scroll listeners; otherwise
 * loading starts from the loader's resume hook.
 */
package ru.pelrorex.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;

import java.util.ArrayList;

import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.ads.NativeAdsLoader;
import ru.pelrorex.khl.R;
import ru.pelrorex.tools.LifeCycleHolder;
import ru.pelrorex.utils.WebViewUtils;
import ru.pelrorex.views.ObservableWebView;

public class WebViewNativeAds {

    /**
     * All three fields are null when ads are off; init checks mAdsLoader to detect that case.
     */
    private final NativeAdsLoader mAdsLoader;
    private final ObservableWebView mWebView;
    private final View mPlaceHolder;

    public static class Builder {

        private final Activity activity;
        private LifeCycleHolder lifeCycleHolder;
        private WebView webView;
        private ListView listView;
        private final boolean hasNativeAds;

        public Builder(Activity activity, boolean hasNativeAds) {
            this.activity = activity;
            this.hasNativeAds = hasNativeAds;
        }

        public Builder setLifeCycleHolder(LifeCycleHolder lifeCycle) {
            this.lifeCycleHolder = lifeCycle;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setListView(ListView listView) {
            this.listView = listView;
            return this;
        }

        public WebViewNativeAds build() {
            return new WebViewNativeAds(this);
        }
    }

    private WebViewNativeAds(Builder builder) {
        final WebView webView = builder.webView;
        final boolean hasNativeAds = builder.hasNativeAds;
        final ListView listView = builder.listView;
        // Ads apply only when the caller asks for them and the build's ad type is MoPub. In that
        // case webView must be an ObservableWebView and listView must be non-null, because both
        // are cast or used directly.
        if (hasNativeAds && NativeAdsLoader.shouldDisplayAds()) {
            final Activity activity = builder.activity;
            final ContentAdapter listAdapter = new ContentAdapter(activity, true);
            final ArrayList<ContentData> list = new ArrayList<ContentData>();
            list.add(null); // it is a "hack" for us - placeholder for our ad view
            listAdapter.setItems(list);
            mPlaceHolder = listView;
            mWebView = (ObservableWebView)webView;
            mAdsLoader = new NativeAdsLoader(activity, builder.lifeCycleHolder, listAdapter);
            listView.setAdapter(mAdsLoader.getAdapter());
        } else {
            mWebView = null;
            mAdsLoader = null;
            mPlaceHolder = null;
            if (listView != null) {
                ((ViewGroup)listView.getParent()).removeView(listView);
            }
            // With no native ad coming, the page's div_ads placeholder is hidden at once.
            WebViewUtils.evaluateJS(webView, getJS(true));
        }
    }

    /**
     * Does nothing when ads are off. Pass true when the resume callback has already passed: the
     * loader's onResume hook won't fire again until the next resume, so ads are loaded here
     * instead.
     */
    public void init(boolean isAfterResume) {
        if (mAdsLoader == null) {
            return;
        }
        // Upper limit, in pixels, for how far the ad list may slide up.
        final int max = SportsManager.getInstance().getResources().getDimensionPixelSize(R.dimen.native_ads_possible_height);
        final MoPubAdAdapter adAdapter = (MoPubAdAdapter) mAdsLoader.getAdapter();
        adAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int index) {
                showAds(mWebView);
            }

            @Override
            public void onAdRemoved(int index) {
                hideAds(mWebView);
            }
        });
        mWebView.setOnScrollListener(new ObservableWebView.OnScrollListener() {
            @Override
            
            public void onScroll(int dx, int dy, int oldX, int oldY) {
                // Shifts the ad list up by dy but never past max. For example, with max 300, dy
                // 120 gives -120 and dy 500 gives -300.
                mPlaceHolder.setTranslationY(Math.max(-dy, -max));
            }
        });


        if (isAfterResume) {
            mAdsLoader.loadAds();
        }
    }
    /**
     * Shows the list and the page's ad div together. hideAds does the reverse, using INVISIBLE so
     * the list keeps its layout space.
     */
    private void showAds(WebView webView) {
        mPlaceHolder.setVisibility(View.VISIBLE);
        WebViewUtils.evaluateJS(webView, getJS(false));
    }

    private void hideAds(WebView webView) {
        mPlaceHolder.setVisibility(View.INVISIBLE);
        WebViewUtils.evaluateJS(webView, getJS(true));
    }

    /**
     * Builds a one-line script that sets div_ads' display to none when isHide is true, otherwise
     * to block.
     */
    private String getJS(boolean isHide) {
        return String.format("document.getElementById('div_ads').style.display = '%1$s'",
                             isHide ? "none" : "block");
    }
}

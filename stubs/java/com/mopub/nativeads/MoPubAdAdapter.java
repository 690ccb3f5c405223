// Stand-in for the MoPub ad SDK's adapter that puts native ads between a list's rows. It never has
// an ad, so it shows exactly the rows of the adapter it wraps, at the same positions, and passes
// that adapter's changes on.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class MoPubAdAdapter extends BaseAdapter {
    private final ListAdapter mOriginalAdapter;

    public MoPubAdAdapter(Context context, ListAdapter originalAdapter, MoPubNativeAdPositioning positioning) {
        mOriginalAdapter = originalAdapter;
        mOriginalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Ignored here; MoPub needs a renderer registered before it can place any ad.
     */
    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    /**
     * The listener is dropped, so onAdLoaded and onAdRemoved never come, whereas MoPub calls them
     * as ad rows are added or removed.
     */
    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
    }

    /** No ad comes, so no ad row is added. */
    public void loadAds(String adUnitId) {
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    public void destroy() {
    }

    @Override
    public int getCount() {
        return mOriginalAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mOriginalAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mOriginalAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mOriginalAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginalAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mOriginalAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mOriginalAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mOriginalAdapter.isEnabled(position);
    }
}

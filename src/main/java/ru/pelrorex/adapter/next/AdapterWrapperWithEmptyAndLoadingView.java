/*
 * Wraps another list adapter and puts a single placeholder row in place of its rows whenever it is
 * empty: a progress row while loading and an empty-list row otherwise. An observer registered on
 * the wrapped adapter forwards its change and invalidation events, so the list redraws when the
 * inner data changes. Count, items, ids, view types and enabled state come from the wrapped
 * adapter, except in the placeholder state.
 */
package ru.pelrorex.adapter.next;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import ru.pelrorex.khl.R;

/**
 * Shows the wrapped adapter's rows. While it is empty, one row takes their place: a progress row
 * while loading, which is the starting state, and an empty-list row after setLoading(false).
 * Changes of the wrapped adapter are passed on.
 */
public class AdapterWrapperWithEmptyAndLoadingView extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ListAdapter mAdapter;
    /**
     * Starts as true, so a list shown before the first load finishes displays progress rather than
     * the empty row.
     */
    private boolean isLoading = true;
    private View mLoadingView;
    private View mEmptyView;

    public AdapterWrapperWithEmptyAndLoadingView(Context context, ListAdapter adapter) {
        mInflater = LayoutInflater.from(context);
        mAdapter = adapter;
        // Without this forwarding, the outer ListView would not learn that the wrapped data had
        // arrived.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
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
     * Takes effect on the next notifyDataSetChanged.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isStubShown() {
        return mAdapter.isEmpty();
    }

    @Override
    public int getCount() {
        // Example: a wrapped count of 0 gives 1 placeholder row; a count of 7 gives 7 rows.
        return isStubShown() ? 1 : mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return isStubShown() ? null : mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isStubShown() ? -1 : mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    /**
     * The stub row has a type of its own, one past the wrapped adapter's types.
     */
    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a wrapped adapter with types 0 and 1 makes the placeholder type 2, out of 3 in
        // total, so a placeholder view is never handed back to the wrapped adapter for recycling.
        return isStubShown() ? mAdapter.getViewTypeCount() : mAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The placeholder row is never clickable. Because areAllItemsEnabled returns false, the
        // ListView asks here for each row.
        return !isStubShown() && mAdapter.isEnabled(position);
    }

    /**
     * The two stub rows are made once and kept, since only one of them shows at a time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isStubShown()) {
            return mAdapter.getView(position, convertView, parent);
        }
        if (isLoading) {
            if (mLoadingView == null) {
                mLoadingView = mInflater.inflate(R.layout.adapter_wrapper_loading_item, parent, false);
            }
            return mLoadingView;
        }
        if (mEmptyView == null) {
            mEmptyView = mInflater.inflate(R.layout.adapter_wrapper_empty_item, parent, false);
        }
        return mEmptyView;
    }
}

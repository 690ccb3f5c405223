/*
 * Backs a ListView with a private copy of a list: setItems replaces the copy and notifies the
 * list, and the count and items are read from that copy. getView reuses a recycled row or asks the
 * subclass for a new one, then always binds the row to its position.
 */
package ru.dornevia.nice.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Subclasses create a row in newView and fill it in bindView;
 * a recycled row skips newView.
 */
public abstract class NiceListAdapter<T> extends BaseAdapter implements IAdapter {

    private final LayoutInflater mInflater;
    private final List<T> mItems = new ArrayList<>();

    public NiceListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The items are copied, so later changes to the given list do not show. A null list empties
     * the adapter.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a row slot rather than an item and changes when
        // setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(position, parent) : convertView;
        // Binding runs on new and recycled rows alike, so bindView must set every field it uses;
        // otherwise values left over from another item stay on screen.
        bindView(position, view);
        return view;
    }

    protected abstract View newView(int position, ViewGroup parent);

    protected abstract void bindView(int position, View view);
}

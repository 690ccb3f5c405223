/*
 * Base list adapter that keeps items in a list held by reference and supplies count, item and
 * position-as-id from it, plus a shared LayoutInflater. Subclasses implement only getView.
 * setItems and addItems notify observers; clearWithOutNotification and edits made through getItems
 * do not.
 */
package ru.pelrorex.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Subclasses build the rows in getView with getInflater.
 */
public abstract class BaseSportsAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<T>();

    public BaseSportsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * The list is kept by reference, so later appends go into it. A null list empties the adapter.
     */
    public void setItems(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // items must not be null, since addAll throws NullPointerException on it. If the list came
        // from setItems, the caller's list grows too.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Starts a new empty list without telling the observers, so the rows stay on screen until the
     * next setItems or addItems. The old list is left as it was for whoever still holds it.
     */
    public void clearWithOutNotification() {
        mItems = new ArrayList<T>();
    }

    /**
     * The live list: changes made through it bypass notification.
     */
    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }
}

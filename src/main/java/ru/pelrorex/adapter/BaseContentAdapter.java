/*
 * Abstract list adapter that keeps the hosting activity, an inflater built from it and a row
 * layout id for its subclasses. It declares the item operations each subclass must supply
 * (replacing, appending, reading and clearing items) alongside the usual adapter callbacks.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContentAdapter extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Activity activity;
    protected int layoutResource;

    /**
     * Each generic method picks T per call, so the compiler cannot tie it to what the adapter
     * actually stores.
     */
    public abstract <T> void setItems(List<T> items);

    public abstract <T> ArrayList<T> getItems();

    public abstract <T> ArrayList<T> getItems(int viewType);

    protected BaseContentAdapter (Activity activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from (activity);

    }

    public int getLayoutResource () {
        return layoutResource;
    }

    public void setLayoutResource (int layoutResource) {
        this.layoutResource = layoutResource;
    }

    public abstract <T> void add (T data);

    @Override
    public abstract int getCount ();

    @Override
    public abstract Object getItem (int position);

    @Override
    public abstract long getItemId (int position);

    @Override
    public abstract View getView (int position, View convertView, ViewGroup parent);

    public abstract void clear ();

}

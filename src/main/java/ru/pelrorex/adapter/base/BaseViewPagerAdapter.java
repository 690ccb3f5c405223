/*
 * Base pager adapter whose page objects are the page views themselves. instantiateItem builds a
 * page through the subclass's getView and adds it to the container, destroyItem removes it, and
 * isViewFromObject compares by identity. Items sit in a list held by reference, and setItems can
 * skip notifying.
 */
package ru.pelrorex.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one view per item. Subclasses build a page in getView; it is added to the
 * pager when instantiated and removed when destroyed.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<T>();

    public BaseViewPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected Context getContext() {
        return mContext;
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    public void setItems(List<T> items) {
        setItems(items, true);
    }

    /**
     * A null list empties the adapter. With notify false the pager is not told, as before the
     * adapter is set on it.
     */
    public void setItems(List<T> items, boolean notify) {
        // The list is kept by reference, so later edits by the caller change getCount without any
        // notification.
        mItems = items == null ? new ArrayList<T>() : items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * The page is built with the pager as parent for its layout params, but not attached to it.
     */
    protected abstract View getView(int position, ViewPager pager);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast means this adapter works only inside a ViewPager.
        View view = getView(position, (ViewPager) container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the very view it added.
        return view == object;
    }
}

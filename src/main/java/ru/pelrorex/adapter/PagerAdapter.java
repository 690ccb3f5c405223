/*
 * Feeds a ViewPager from a list of fragments that setItems replaces wholesale. Because
 * getItemPosition always answers POSITION_NONE, the pager treats every existing page as gone after
 * notifyDataSetChanged, so a new list rebuilds all pages.
 */
package ru.pelrorex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mItems;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
        mItems = new ArrayList<Fragment>();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list give null instead of throwing.
        return position < getCount() ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    public ArrayList<Fragment> getItems() {
        return mItems;
    }

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public void setItems(ArrayList<Fragment> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}

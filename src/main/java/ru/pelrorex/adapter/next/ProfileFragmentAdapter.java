/*
 * Supplies a pager with profile tabs from a fixed array of fragments. The pager asks getCount for
 * the page count, getItem for the fragment at a position and getPageTitle for its label, and all
 * three read the same array.
 */
package ru.pelrorex.adapter.next;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.pelrorex.activity.fragment.base.BaseProfileFragment;

/**
 * One page per profile tab fragment, in the given order. Each page's title is its fragment's.
 */
public class ProfileFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The array is kept as passed, not copied. Positions index it directly, so a position outside
     * 0..length-1 throws.
     */
    private final BaseProfileFragment[] mFragments;

    public ProfileFragmentAdapter(FragmentManager fm, BaseProfileFragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments[position].getTitle();
    }
}

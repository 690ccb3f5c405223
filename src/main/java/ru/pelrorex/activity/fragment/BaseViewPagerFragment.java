/*
 * Declares the two steps a pager screen's subclass supplies: filling the pager's adapter and
 * setting the pager's title.
 */
package ru.pelrorex.activity.fragment;

/**
 * Base of the screens that page through content in a ViewPager: a subclass fills the pager's
 * adapter and names the pager in the title.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected abstract void fillInAdapter();

    protected abstract void setPagerTitle();
}

/*
 * Builds a pager with one NewsDetailsFragment page for each item in mContentDataList, opens it at
 * the shown index and calls onContentViewed for each page that becomes visible. When the fragment
 * is destroyed, the size of mReadArticleIds goes to the PREFS_READ_NEWS counter that
 * ActionsFragment displays.
 */
package ru.pelrorex.activity.fragment.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.ActionsKeeper;
import ru.pelrorex.khl.R;

public class NewsListDetailsFragment extends BaseListDetailsFragment {
    @Override
    protected void fillInAdapter() {
        ArrayList<Fragment> items = new ArrayList<Fragment>();
        // A null list gives the adapter no pages instead of failing.
        if (mContentDataList != null) {
            for (ContentData contentData : mContentDataList) {
                items.add(new NewsDetailsFragment(contentData));
            }
        }
        mViewPagerAdapter.setItems(items);
        mViewPager.setCurrentItem(getShownIndex());
        onContentViewed();
        markArticleAsRead(getShownIndex());
        // The listener is added after setCurrentItem, so the first page is reported once by the
        // calls above and later pages only when they are selected.
        setAdditionalViewPagerListener(mOnPageListener);
    }

    private final ViewPager.OnPageChangeListener mOnPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int newPagePosition) {
            onContentViewed();
            markArticleAsRead(newPagePosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void markArticleAsRead(int position) {
    }

    @Override
    protected void setPagerTitle() {
        // The title is set on the host activity, not on the pager.
        getActivity().setTitle(getString(R.string.news));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int amount = mReadArticleIds.size();
        ActionsKeeper.incrementActionByAmount(
                getActivity(),
                "PREFS_READ_NEWS",
                amount
        );
    }

}

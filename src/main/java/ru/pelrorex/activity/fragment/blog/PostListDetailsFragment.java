/*
 * Fills the inherited view pager with one PostDetailsFragment page per content item, opens it at
 * the index to be shown, and reports a content view on the first fill and on each later page
 * selection. The screen title is set to the blog tab name.
 */
package ru.pelrorex.activity.fragment.blog;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.khl.R;

public class PostListDetailsFragment extends BaseListDetailsFragment {

  private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override public void onPageSelected(int position) {
      onContentViewed();
    }

    @Override public void onPageScrollStateChanged(int state) {}
  };

  @Override
  protected void fillInAdapter() {
    ArrayList<Fragment> items = new ArrayList<>();
    // A null content list leaves the adapter with an empty page list instead of failing.
    if (mContentDataList != null) {
      for (ContentData contentData : mContentDataList) {
        items.add(new PostDetailsFragment(contentData));
      }
    }
    mViewPagerAdapter.setItems(items);
    mViewPager.setCurrentItem(getShownIndex());
    // The page listener is attached only after the first position is set, so the first shown page
    // is reported here directly. Each later selection is reported through onPageSelected.
    onContentViewed();
    setAdditionalViewPagerListener(mOnPageChangeListener);
  }

  @Override protected void setPagerTitle() {
    getActivity().setTitle(getString(R.string.tab_name_blog));
  }
}

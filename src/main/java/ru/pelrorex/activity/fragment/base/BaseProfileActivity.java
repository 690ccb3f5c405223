/*
 * Base for tabbed profile screens made of a header, a tab strip and a ViewPager of
 * BaseProfileFragment pages. Subclasses supply view ids and heights through Holder and the pages
 * through getFragments; onCreate reads the intent extras into Arguments, wires pager, adapter and
 * Tabs, and restores the selected tab. Each tab selection hands that page's Stickies, with the tab
 * strip and header attached, to one shared ListViewStickyHelper, deferring the step until the
 * page's view exists. The activity answers the ids and scroll bar that pages request through
 * BaseProfileFragment.CallBacks, and setArguments pushes late ids to pages still waiting for them.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.adapter.next.ProfileFragmentAdapter;
import ru.pelrorex.common.Debug;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.ScrollBarView;
import ru.pelrorex.views.Tabs;
import ru.pelrorex.views.assist.ListViewStickyHelper;

public abstract class BaseProfileActivity extends BaseAdHoldingActivity implements
		BaseProfileFragment.CallBacks {
	/**
	 * Intent extra keys read by Arguments.fromBundle; ARG_SELECTED_TAB is used only as the
	 * saved-state key for the current tab.
	 */
	private static final String ARG_TAG_ID = "arg_tag_id";
	private static final String ARG_SIMPLE_ID = "arg_simple_id";
	private static final String ARG_CATEGORY_ID = "arg_category_id";
	private static final String ARG_TITLE = "arg_title";
	private static final String ARG_SELECTED_TAB = "arg_selected_tab";

	private BaseProfileFragment[] mFragments;
	private Tabs mTabs;
	private ScrollBarView mScrollbarView;
	private ListViewStickyHelper mStickyHelper;
	private View mHeader;
	private View mInitialProgress;
	/**
	 * Replaced as a whole by setArguments, so getters always read the latest set.
	 */
	private Arguments mArguments;

	{
		// Created in an instance initializer so the helper exists before onCreate sets its header
		// height.
		mStickyHelper = new ListViewStickyHelper();
	}

	/**
	 * Ids and title read from the intent; only tagId has a setter, and a null bundle gives an
	 * instance with every field null.
	 */
	public static class Arguments {
		private String tagId;
		private String title;
		private String simpleId;
		private String categoryId;

		public Arguments setTagId(String id) {
			tagId = id;

			return this;
		}

		public static Arguments fromBundle(Bundle bundle) {
			Arguments result = new Arguments();
			if (bundle != null) {
				result.tagId = bundle.getString(ARG_TAG_ID);
				result.simpleId = bundle.getString(ARG_SIMPLE_ID);
				result.categoryId = bundle.getString(ARG_CATEGORY_ID);
				result.title = bundle.getString(ARG_TITLE);
			}

			return result;
		}
	}

	/**
	 * Layout description supplied by subclasses; tabs, pager, progress and scroll bar ids have
	 * defaults, while layout, header id and both heights stay 0 unless set.
	 */
	public static class Holder {
		private int layoutResId;
		private int tabsId = R.id.tabs;
		private int headerId;
		private int headerHeight;
		private int viewPagerId = R.id.view_pager;
		private int tabsHeight;
		private int initialProgressId = R.id.llProgress;
		private int scrollBarViewId = R.id.scroll_bar_view;

		public Holder setLayoutResId(int layoutResId) {
			this.layoutResId = layoutResId;
			return this;
		}

		public Holder setTabsId(int tabsId) {
			this.tabsId = tabsId;
			return this;
		}

		public Holder setHeaderId(int headerId) {
			this.headerId = headerId;
			return this;
		}

		public Holder setHeaderHeight(int headerHeight) {
			this.headerHeight = headerHeight;
			return this;
		}

		public Holder setViewPagerId(int viewPagerId) {
			this.viewPagerId = viewPagerId;
			return this;
		}

		public Holder setTabsHeight(int tabsHeight) {
			this.tabsHeight = tabsHeight;
			return this;
		}

		public Holder setInitialProgressId(int initialProgressId) {
			this.initialProgressId = initialProgressId;
			return this;
		}

		public Holder setScrollBarViewId(int scrollBarViewId) {
			this.scrollBarViewId = scrollBarViewId;
			return this;
		}
	}

	protected static Arguments fromIntent(Intent intent) {
		return Arguments.fromBundle(intent.getExtras());
	}

	protected abstract BaseProfileFragment[] getFragments(int headerHeight, int tabsHeight);
	protected abstract Holder getHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read before the pages are built so pages can ask for their ids through the
		// callbacks right away.
		mArguments = fromIntent(getIntent());
		Holder holder = getHolder();
		setContentView(holder.layoutResId);

		initActionBar();
		mHeader = findViewById(holder.headerId);
		mTabs = (Tabs) findViewById(holder.tabsId);
		mInitialProgress = findViewById(holder.initialProgressId);
		Debug.i("== null: %s", mInitialProgress == null);
		mScrollbarView = (ScrollBarView) findViewById(holder.scrollBarViewId);

		// The same header height goes to the sticky helper and to every page through getFragments,
		// so both agree on how far the header reaches.
		mStickyHelper.setHeaderHeight(holder.headerHeight);

		mFragments = getFragments(holder.headerHeight, holder.tabsHeight);

		ViewPager viewPager = (ViewPager) findViewById(holder.viewPagerId);
		// Keeps up to four pages on each side of the current one alive, so with five pages or
		// fewer every page keeps its view and list state.
		viewPager.setOffscreenPageLimit(4);
		ProfileFragmentAdapter adapter = new ProfileFragmentAdapter(
				getSupportFragmentManager(), mFragments);
		viewPager.setAdapter(adapter);
		mTabs.setUp(viewPager);


		int initialTabIndex = 0;
		if (savedInstanceState != null) {
			initialTabIndex = savedInstanceState.getInt(ARG_SELECTED_TAB, 0);
		}
		// The page listener is attached only after the initial selection, so onTabSelected is
		// called explicitly for the starting tab; without it the first tab would have no stickies.
		mTabs.selectTab(initialTabIndex);
		mTabs.setAdditionalOnPageChangeListener(mOnPageChangeListener);

		onTabSelected(initialTabIndex);

		// The ad trigger fires only on a fresh start, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) {
			mMoPubTrigger.up(this);
		}
	}

	private void initActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate can reopen the same tab after recreation.
		outState.putInt(ARG_SELECTED_TAB, mTabs.getSelectedPosition());
		super.onSaveInstanceState(outState);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			onTabSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private void onTabSelected(int position) {
		// The position comes from the pager, whose adapter is built from mFragments, so it indexes
		// this array.
		final BaseProfileFragment fragment = mFragments[position];

		if (fragment.hasCreatedView()) {
			processWithStickies(fragment);
		} else {
			// wait until the fragment's list exists before attaching the stickies
			fragment.setOnViewCreatedListener(new BaseProfileFragment.OnViewCreatedListener() {
				@Override
				public void apply() {
					processWithStickies(fragment);
				}
			});
		}
	}

	private void processWithStickies(BaseProfileFragment fragment) {
		ListViewStickyHelper.Stickies stickies = fragment.getStickies();
		// The tab strip is the view that sticks and the header is the view scrolled away; starting
		// the helper moves it to the newly selected page's list.
		stickies.setStickyView(mTabs).setHeaderView(mHeader);
		mStickyHelper.start(stickies);
	}

	/**
	 * Clears the field after hiding, so later calls do nothing.
	 */
	protected void hideInitialProgress() {
		Debug.i("== null: %s", mInitialProgress == null);
		if (mInitialProgress != null) {
			Debug.i("visibility: %d", mInitialProgress.getVisibility());
			mInitialProgress.setVisibility(View.GONE);
			Debug.i("visibility: %d", mInitialProgress.getVisibility());
			mInitialProgress = null;
		}
	}

	@Override
	public String getTagId() {
		return mArguments.tagId;
	}

	@Override
	public String getSimpleId() {
		return mArguments.simpleId;
	}

	@Override
	public String getCategoryId() {
		return mArguments.categoryId;
	}

	@Override
	public ScrollBarView getScrollBarView() {
		return mScrollbarView;
	}

	protected Arguments getArguments() {
		return mArguments;
	}

	/**
	 * Used when ids arrive after start; pages that earlier lacked ids are then given the new ones.
	 */
	protected void setArguments(Arguments arguments) {
		mArguments = arguments;

		notifyFragmentsInitialInfoIsReady();
	}


	private void notifyFragmentsInitialInfoIsReady() {
		// Only pages flagged as waiting receive the ids; the others keep the values they already
		// hold.
		for (BaseProfileFragment fragment : mFragments) {
			if (fragment.isWaitingForInitialInfo()) {
				notifyFragmentAboutInitialInfoIsReady(fragment);
			}
		}
	}

	private void notifyFragmentAboutInitialInfoIsReady(BaseProfileFragment fragment) {
		fragment.setSimpleId(mArguments.simpleId);
		fragment.setTagId(mArguments.tagId);
	}
}

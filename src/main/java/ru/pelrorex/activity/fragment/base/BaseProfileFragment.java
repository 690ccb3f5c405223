/*
 * Builds one tab of a profile screen. The arguments carry the tab's title and the pixel heights of
 * the header and the tabs, and onCreateView pads the list with a spacer as tall as their sum.
 * onViewCreated runs the one-shot listener, then asks the activity for the tag and simple ids;
 * each non-empty id is passed to its ready hook either then or later through setTagId and
 * setSimpleId. hasCreatedView tells callers whether the view currently exists.
 */
package ru.pelrorex.activity.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.ScrollBarView;
import ru.pelrorex.views.assist.ListViewStickyHelper;

/**
 * One tab of a BaseProfileActivity: a list that starts with a spacer as tall as the activity's
 * header and tabs, which stick over it. The ids of the profile come from the activity once the view
 * exists; while it has none the fragment waits, and setTagId and setSimpleId bring them later.
 */
public abstract class BaseProfileFragment extends BaseFragment {
	/**
	 * The class-name prefix keeps these keys apart from any other keys in the same arguments
	 * Bundle.
	 */
	private static final String ARG_TITLE = "BaseProfileFragment:ARG_TITLE";
	private static final String ARG_HEADER_HEIGHT = "BaseProfileFragment:ARG_HEADER_HEIGHT";
	private static final String ARG_TABS_HEIGHT = "BaseProfileFragment:ARG_TABS_HEIGHT";

	private CallBacks mCallBacks;
	private ListView mListView;
	private boolean hasCreatedView = false;
	private boolean isWaitingForInitialInfo = false;
	private OnViewCreatedListener mOnViewCreatedListener;
	private String mTagId;

	/**
	 * What the holding activity tells its tabs.
	 */
	public interface CallBacks {
		String getTagId();

		String getSimpleId();

		String getCategoryId();

		ScrollBarView getScrollBarView();
	}

	public interface OnViewCreatedListener {
		void apply();
	}

	/**
	 * The heights are in pixels.
	 */
	protected static Bundle makeArguments(String title, int headerHeight, int tabsHeight) {
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putInt(ARG_HEADER_HEIGHT, headerHeight);
		args.putInt(ARG_TABS_HEIGHT, tabsHeight);
		return args;
	}

	protected abstract void tagIdIsReady(String tagId);

	protected abstract void simpleIdIsReady(String simpleId);

	/**
	 * The layout must hold a ListView with the id list_view.
	 */
	protected abstract int getLayoutResId(int defaultResId);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the activity implements CallBacks. The reference is
		// kept for the fragment's whole life and used by onViewCreated and getStickies.
		mCallBacks = (CallBacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass receives the default layout id and may return it or its own layout.
		View view = inflater.inflate(getLayoutResId(R.layout.profile_fragment_list), container, false);
		mListView = (ListView) view.findViewById(R.id.list_view);

		View spacer = new View(getActivity());
		spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getArguments().getInt(ARG_HEADER_HEIGHT) + getArguments().getInt(ARG_TABS_HEIGHT)));
		// The spacer is added as a header that cannot be selected, so it takes no clicks and the
		// first data row is at list position 1. With a 300 px header and 120 px tabs, the spacer
		// is 420 px tall.
		mListView.addHeaderView(spacer, null, false);

		return view;
	}

	/**
	 * Subclasses set their adapter before calling this, as the listener starts the stickies on the
	 * list.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The flag is set before the listener runs, so a listener that checks hasCreatedView sees
		// true.
		hasCreatedView = true;
		if (mOnViewCreatedListener != null) {
			mOnViewCreatedListener.apply();
			// The listener is cleared so it fires only once; a view created again later does not
			// run it a second time.
			mOnViewCreatedListener = null;
		}

		String tagId = mCallBacks.getTagId();
		String simpleId = mCallBacks.getSimpleId();
		// The tab waits only when both ids are empty. If just one is present, the setter for the
		// other skips its ready hook because that id is empty.
		if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(simpleId)) {
			setWaitingForInitialInfo(true);
		} else {
			setTagId(tagId);
			setSimpleId(simpleId);
		}
	}

	@Override
	public void onDestroyView() {
		// The flag is cleared before the view is torn down, so hasCreatedView reports false from
		// here on.
		hasCreatedView = false;
		super.onDestroyView();
	}

	public boolean hasCreatedView() {
		return hasCreatedView;
	}

	/**
	 * Called once, when the view is created.
	 */
	public void setOnViewCreatedListener(OnViewCreatedListener listener) {
		mOnViewCreatedListener = listener;
	}

	public CharSequence getTitle() {
		return getArguments().getString(ARG_TITLE);
	}

	protected ListView getListView() {
		return mListView;
	}

	public ListViewStickyHelper.Stickies getStickies() {
		// Builds a new Stickies over the list on every call; mListView is null until onCreateView
		// has run.
		return new ListViewStickyHelper.Stickies(mListView).setScrollBarView(mCallBacks.getScrollBarView());
	}

	public boolean isWaitingForInitialInfo() {
		return isWaitingForInitialInfo;
	}

	protected void setWaitingForInitialInfo(boolean waiting) {
		isWaitingForInitialInfo = waiting;
	}

	/**
	 * An empty id is kept but not reported to tagIdIsReady.
	 */
	public void setTagId(String tagId) {
		mTagId = tagId;
		if (!TextUtils.isEmpty(tagId)) {
			tagIdIsReady(tagId);
		}
	}

	/**
	 * Unlike setTagId, this does not store the simple id.
	 */
	public void setSimpleId(String simpleId) {
		if (!TextUtils.isEmpty(simpleId)) {
			simpleIdIsReady(simpleId);
		}
	}

	protected String getTagId() {
		return mTagId;
	}

	protected void onLoadingStarted() {
		showActionBarProgress();
	}

	protected void onLoadingDone() {
		hideActionBarProgress();
	}
}

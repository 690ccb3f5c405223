/*
 * Shows a paged news feed for the profile's tag id as one page of a profile screen. Loading starts
 * when the tag id arrives through tagIdIsReady, or marks the page as waiting when the id is still
 * empty; each request is keyed by the post time of the last item shown, and EndlessScrollListener
 * triggers the next request when the list nears its end. Only one LoadFeedTask is kept: starting a
 * request cancels the previous one first. The first result fills the adapter, later ones are
 * appended, and the footer spinner shows only for those later loads.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.adapter.FeedAdapter;
import ru.pelrorex.adapter.next.AdapterWrapperWithEmptyAndLoadingView;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.common.FeedHelper;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.EndlessScrollListener;
import ru.pelrorex.views.assist.ListViewStickyHelper;

public class BaseProfileFeedFragment extends BaseProfileFragment {
	private LoadFeedTask mTask;
	private View mLoadingFooterView;
	private FeedAdapter mAdapter;
	private AdapterWrapperWithEmptyAndLoadingView mAdapterWrapper;
	/**
	 * Set by the first successful load and never cleared; from then on a request shows the footer
	 * spinner.
	 */
	private boolean isInitialDataLoaded = false;
	/**
	 * Opens the photo viewer at the gallery and photo that were tapped.
	 */
	private final FeedAdapter.OnPhotoGalleryClickListener mOnPhotoGalleryClickListener = new FeedAdapter.OnPhotoGalleryClickListener() {
		@Override
		public void onClick(int galleryId, int photoId) {
			Intent intent = PhotoViewActivity.getIntent(getActivity(), galleryId, photoId);
			getActivity().startActivity(intent);
		}
	};

	public static BaseProfileFeedFragment newInstance(String title, int headerHeight, int tabsHeight) {
		Bundle args = makeArguments(title, headerHeight, tabsHeight);

		BaseProfileFeedFragment fragment = new BaseProfileFeedFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void tagIdIsReady(String tagId) {
		// Clears the waiting flag so the activity does not deliver the ids again, then loads the
		// first page.
		setWaitingForInitialInfo(false);

		executeRequest();
	}

	/**
	 * The feed is keyed only by tag id, so the simple id is not needed.
	 */
	@Override
	protected void simpleIdIsReady(String simpleId) {

	}

	@Override
	protected int getLayoutResId(int defaultResId) {
		return defaultResId;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mAdapter = new FeedAdapter(getActivity(), mOnPhotoGalleryClickListener);
		mAdapterWrapper = new AdapterWrapperWithEmptyAndLoadingView(getActivity(), mAdapter);

		ListView listView = getListView();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated against the list for layout parameters but not attached; it is added as a
		// non-selectable footer with no data and stays hidden until a follow-up load.
		mLoadingFooterView = inflater.inflate(R.layout.list_view_loading_layout, listView, false);
		mLoadingFooterView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older platform versions require for footers
		// to show.
		listView.addFooterView(mLoadingFooterView, null, false);

		listView.setAdapter(mAdapterWrapper);
		listView.setOnItemClickListener(mOnItemClickListener);

		// The base class runs after the adapter, footer and click listener are in place.
		super.onViewCreated(view, savedInstanceState);
	}

	private final EndlessScrollListener.OnLoadMoreListener mOnLoadMoreListener = new EndlessScrollListener.OnLoadMoreListener() {
		@Override
		public void loadMore(int totalItemCount) {
			executeRequest();
		}
	};

	private final EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(mOnLoadMoreListener);

	private final BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> mTaskListener = new BaseLoadingTask.OnLoadingDoneListener<List<FeedData>>() {
		@Override
		public void onSuccess(List<FeedData> data) {
			// Results arriving after the fragment has left its activity are dropped, since the
			// views may be gone.
			if (getActivity() != null) {
				mTask = null;
				onFeedsLoaded(data);
			}
		}

		@Override
		public void onError() {
			if (getActivity() != null) {
				mTask = null;
				onLoadingDone();
				mLoadingFooterView.setVisibility(View.GONE);
				mAdapterWrapper.setLoading(false);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private void onFeedsLoaded(List<FeedData> data) {
		onLoadingDone();
		isInitialDataLoaded = true;
		// An empty adapter receives the whole list; otherwise the new page is appended below the
		// items already shown.
		if (mAdapter.getCount() == 0) {
			mAdapter.setItems(data);
		} else {
			mAdapter.addItems(data);
		}
		mLoadingFooterView.setVisibility(View.GONE);
		mAdapterWrapper.setLoading(false);
		mAdapterWrapper.notifyDataSetChanged();
	}

	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The list's own adapter is used because the footer makes positions refer to the
			// wrapped list, not directly to mAdapter.
			Adapter adapter = adapterView.getAdapter();
			FeedData feedData = (FeedData) adapter.getItem(position);
			FeedHelper.onFeedItemClick(BaseProfileFeedFragment.this, feedData, mAdapter.getItems());
		}
	};

	protected void executeRequest() {
		// With no tag id yet the page only marks itself waiting; the activity's setArguments later
		// supplies the id and loading starts.
		if (TextUtils.isEmpty(getTagId())) {
			setWaitingForInitialInfo(true);
		} else {
			finishTaskIfRunning();

			onLoadingStarted();
			// the footer is shown only when more items are loaded below existing ones
			if (!isInitialDataLoaded) {
				mLoadingFooterView.setVisibility(View.GONE);
			} else {
				mLoadingFooterView.setVisibility(View.VISIBLE);
			}

			mTask = getTask();
			mTask.start();
		}
	}

	private void finishTaskIfRunning() {
		if (mTask != null) {
			// The old task is flagged to skip notification and cancelled, so only the newest
			// request reports back.
			mTask.setShouldSkipNotification(true);
			mTask.cancel(true);

			mTask = null;
		}
	}

	private LoadFeedTask getTask() {
		// mAdapter is null before the view is created, so no current items are passed then.
		return FeedHelper.getTask(getParameters(), mAdapter == null ? null : mAdapter.getItems(), false, getTagId(), mTaskListener);
	}

	private FeedParameters getParameters() {
		String lastPostTime = getLastPostTime();
		return FeedHelper.getParameters(true, lastPostTime, getTagId());
	}

	private String getLastPostTime() {
		String lastPost = null;
		if (mAdapter != null && mAdapter.getCount() != 0) {
			FeedData feedData = mAdapter.getItem(mAdapter.getCount() - 1);
			// Post time is divided by 1000 into whole seconds, for example 12345000 becomes
			// "12345".
			lastPost = String.valueOf(feedData.getPostTime() / 1000L);
		}

		// Null when the list is empty, which requests the first page.
		return lastPost;
	}

	@Override
	public ListViewStickyHelper.Stickies getStickies() {
		ListViewStickyHelper.Stickies stickies = super.getStickies();



		// The endless listener rides on the stickies' scroll handling, so one scroll event drives
		// both the sticky header and paging.
		stickies.setAdditionalOnScrollListener(mEndlessScrollListener);

		return stickies;
	}
}

/*
 * A base list fragment for article-style sections. It inflates one layout holding a
 * pull-to-refresh list, a progress overlay, a date bar and a section title, and it binds a content
 * adapter to that list. A full reload goes through doContent(true), which here only shows the
 * progress overlay and empties the adapter. Results come back through onFinishLoadContent, which
 * replaces the items when the "from" offset is "0" and appends them otherwise. doMore moves the
 * offset forward by one page. The item list and the selected index survive recreation through the
 * saved-instance bundle.
 */
package ru.pelrorex.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.beshkenadze.android.utils.MyDateUtils;
import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.activity.fragment.blog.PostListFragment;
import ru.pelrorex.activity.fragment.gallery.GalleryListFragment;
import ru.pelrorex.activity.fragment.material.MaterialListFragment;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.BaseContentAdapter;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.AdManager;
import ru.pelrorex.khl.R;

public abstract class BaseArticleSectionFragment extends BaseListFragment implements AdManager.AdShowingUpdatable {

	protected static final String KEY_CONTENT_INDEX = "BaseArticleSectionFragment:KEY_CONTENT_INDEX";
    protected static final String KEY_CONTENT_LIST = "BaseArticleSectionFragment:KEY_CONTENT_LIST";
	/**
	 * When this is true and the adapter has items, the next finished load resets the list to the
	 * top instead of restoring the saved position. scrollToTopIfNeeded clears it after every
	 * check.
	 */
	protected boolean mNeedToScrollToTop;	
	protected MyPreference mPreference;	
	protected String className;	
	protected String screenName;
	protected BaseContentAdapter listViewAdapter;
	protected RelativeLayout mProgress;
	protected TextView mDateBar, mSectionName;
	protected TextView tvEmptyData;
		
	public BaseArticleSectionFragment(){	
		super();
		mNeedToScrollToTop = false;
	}
	
	public abstract BaseParams getParams();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The title comes from screenName, so setScreenName has to be called before onCreate for
		// the title to show.
		getSherlockActivity().getSupportActionBar().setTitle(screenName);
		initOnCreate();
	}
	
	/**
	 * Subclasses can override this to supply another adapter or preference before the view is
	 * built.
	 */
	protected void initOnCreate(){
		setListViewAdapter(new ContentAdapter(getActivity()));
        setPreference(new MyPreference(getActivity()));
	}
	
	
	//==============================================================================================
	// Загрузка данных и контроллов в listView
	//==============================================================================================
	protected void scrollToTopIfNeeded() {
		if(listViewAdapter!=null && listViewAdapter.getCount()>0 && mNeedToScrollToTop){
			// Setting the adapter again sends the list back to its first row.
			getListView().setAdapter(listViewAdapter);
			resetCount();
		} else {
			restoreListViewPosition();
		}
		mNeedToScrollToTop=false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks the adapter to redraw its rows each time the fragment returns to the foreground.
		getListViewAdapter().notifyDataSetChanged();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getSherlockActivity().getSupportActionBar().setTitle(screenName);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The inflated layout is kept across calls. It is detached from its old parent so it can
		// be attached again, which assumes it still has a parent.
		if(mLayout!=null) {  //to avoid duplicate create
			((ViewGroup)mLayout.getParent()).removeView(mLayout);
			mProgress.setVisibility(View.GONE);
			return mLayout;
		}
		
		

		mLayout = inflater.inflate(R.layout.article_list_fragment_layout, null);
		setBlogTabs(mLayout);
		AdManager.bindBanner(mLayout);
		
		mProgress = (RelativeLayout)mLayout.findViewById(R.id.llProgress);
		tvEmptyData = (TextView) mLayout.findViewById(R.id.tvEmptyData);
		// This must run before getPullToRefreshListView is used below.
		setPullToRefreshListView();
		
		mDateBar = (TextView) mLayout.findViewById(R.id.tv_date_bar);		
		mSectionName = (TextView) mLayout.findViewById(R.id.tv_blog_section_name);
		setSectionNameText();

		setListView(getPullToRefreshListView().getRefreshableView());
		getListView().setCacheColorHint(getResources().getColor(android.R.color.transparent));
		// The footer is added before the adapter is set, as ListView requires on older Android
		// versions.
		initFooterListView(inflater, getListView());

		if (savedInstanceState != null) {
			mCurCheckPosition = savedInstanceState.getInt(KEY_CONTENT_INDEX, 0);
		}

		if (getListView() != null) {
			getListView().setAdapter(getListViewAdapter());
			// A fresh creation starts a full load with progress. A restored one reuses the
			// parcelled items, and no load is started here.
			if (savedInstanceState == null) {
				doContent(true);
            } else {
                ArrayList<ContentData> tmpContent = savedInstanceState.getParcelableArrayList(KEY_CONTENT_LIST);
                if (getListViewAdapter() != null && tmpContent != null) {
                    getListViewAdapter().setItems(tmpContent);
                    mProgress.setVisibility(View.GONE);
                }
            }
		}

        doBeforeLayout();
		return mLayout;
	}
    /**
     * An empty hook that runs after the view is fully set up and before it is returned.
     */
    protected void doBeforeLayout() {

    }
	@Override
	public void adShowingUpdate() {
		AdManager.bindBanner(mLayout);
		
	}
	    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		// Nothing is saved when the list is empty, so on restore the saved list is null and the
		// adapter keeps whatever it holds.
		if (getAdapterItems()!=null && getAdapterItems().size()>0) {			
			outState.putInt(KEY_CONTENT_INDEX, mCurCheckPosition);
			outState.putParcelableArrayList(KEY_CONTENT_LIST, getAdapterItems());
		}
    }
    
    protected ArrayList<ContentData> getAdapterItems() {
        // With no adapter this returns a new empty list instead of null.
        return (getListViewAdapter() != null ? getListViewAdapter().getItems() : new ArrayList<ContentData>());
    }

    protected ArrayList<ContentData> getAdapterItems(int startPosition) {
        return (getListViewAdapter() != null ? getListViewAdapter().getItems(startPosition) : new ArrayList<ContentData>());
    }
    
    protected void setSectionNameText(){
    	// The title is chosen by the concrete subclass type. Any other subclass leaves the text as
    	// it is in the layout.
    	if(this instanceof MaterialListFragment){
			mSectionName.setText(getString(R.string.sidebar_category_texts));
		}else if(this instanceof GalleryListFragment){
			mSectionName.setText(getString(R.string.sidebar_category_photos));
		}else if(this instanceof PostListFragment){
			mSectionName.setText(getString(R.string.sidebar_category_tribuna));
		}else if (this instanceof NewsListFragment){
			mSectionName.setText(getString(R.string.sidebar_category_news));
		}
    }
   
	@Override
	protected void setParamsOnPullDownRefreshListener() {
        // A pull-down refresh resets the offset to 0, so the next finished load replaces the items
        // rather than appending them.
        tvEmptyData.setVisibility(View.GONE);
        getParams().setFrom(0);
		
	}
	
	protected void setBlogTabs(View view){
		if (view != null) {
			View blogTabs = view.findViewById(R.id.blogTabs);
			if (blogTabs != null) {
				blogTabs.setVisibility(View.GONE);
			}
		} 
	}
	
	protected void openDetails(int position, Class intentClass) {
		if(getListViewAdapter()!=null) {
			// Positions above 0 are shifted down by one. List position 4 opens item 3, and
			// positions 0 and 1 both open item 0.
			int currentPos = (position > 0 ? position - 1 : position);
	
			Intent intent = new Intent(getSherlockActivity(), intentClass);
			// The whole list goes through SessionData instead of the intent, and only the index
			// travels as an extra.
			SessionData.getSessionData().setContentDataList(getAdapterItems());
			intent.putExtra("DetailsFragment:KEY_CONTENT_INDEX", currentPos);
			startActivity(intent);
		}
	}
	
	@Override
	public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onMainListScroll(firstVisibleItem, totalItemCount);
	}
	
	protected void onMainListScroll(int firstVisibleItem, int totalItemCount) {
        if (totalItemCount > 0) {
            // The first visible row drives the date bar. A posted time of 0 is shown as the
            // current time.
            ContentData element = (ContentData) getListViewAdapter().getItem(firstVisibleItem);
            if (isAdded()) {
                updateDateRow((element.getPostedTime()==0 ? System.currentTimeMillis() : element.getPostedTime()));
            } 
        }		
	}
	
	protected void updateDateRow(long datetime){
		Calendar calendar = Calendar.getInstance();
		String format = getString(R.string.dateFormatToday);
		// The whole date is compared. When it matches today's, the "today" format is used.
		if(!MyDateUtils.formatTimestamp("yyyyMMdd", calendar.getTimeInMillis()).equals(MyDateUtils.formatTimestamp("yyyyMMdd", datetime))) {
			// Any other day uses the general date format.
			format = getString(R.string.dateFormat);
		} 
		if(mDateBar != null) {
		mDateBar.setText(MyDateUtils.formatTimestamp(format, datetime));
		}
	}
	
	
	@Override
	public void hideProgressBar() {
		super.hideProgressBar();
		if(mProgress != null){
		mProgress.setVisibility(View.GONE);
		}
	}

	protected void setMoreLLVisibility() {		
		if(getMoreLL() != null){
		// The footer is shown only when the last page came back full. With from 20 and count 10,
		// the adapter needs at least 30 items.
		if (getListViewAdapter().getCount() >= (getParams().getIntFrom() + getParams().getIntCount())) {
			showMoreLL();
		} else {
			hideMoreLL();
		}
       }
	}
	
	protected void hideMoreLL() {
		if(getMoreLL() != null) {
		getMoreLL().setVisibility(View.GONE);
		}
	}
	
	protected void showMoreLL() {
		if(getMoreLL() != null) {
		getMoreLL().setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void doContent(boolean needProgress){
		if(needProgress) {
			// Only a full reload shows the overlay and empties the adapter. Paging keeps the rows
			// already shown.
			mProgress.setVisibility(View.VISIBLE);
			getListViewAdapter().clear();
		}
		
	};
	
	protected void onFinishLoadContent (ArrayList<ContentData> articleList){
		// A null application means the fragment is no longer attached, so the result is dropped.
		if(getApplication()!=null) {
			if(getPullToRefreshListView()!=null) {
				scrollToTopIfNeeded();
				getPullToRefreshListView().onRefreshComplete();
			}
			// "from" is held as a string. Null or "0" means a first page, which replaces the
			// items; any other value appends.
			if(getParams().getFrom()!=null && !getParams().getFrom().equals("0")) {
				doAddItemsToAdapter(articleList);
				setMoreLLVisibility();
			} else {	
				getListViewAdapter().setItems(articleList);
				setMoreLLVisibility();
				// The empty-data label appears only when a first-page load yields no items.
				if (getPullToRefreshListView() != null && getListViewAdapter().getCount() == 0) {
					tvEmptyData.setVisibility(View.VISIBLE);
				} else {
					tvEmptyData.setVisibility(View.GONE);
				}
			}		
			mProgress.setVisibility(View.GONE);
		}
	}
	
	protected void doAddItemsToAdapter(List<ContentData> articleList) {
		// Empty pages are not appended.
		if(articleList.size()!=0 || getParams().getFrom().equals("0")){
			getListViewAdapter().add(articleList);
		}
	}
	
	@Override
	protected void initHeaderListView(LayoutInflater inflater, ListView listView){}
	
	@Override
	protected void initFooterListView(LayoutInflater inflater,ListView listView) {
		// The footer is the "more" loader. It is not selectable and stays hidden until
		// setMoreLLVisibility decides.
		ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.more_data_footer_loader, null, false);
		getListView().addFooterView(footerView, null, false);
		setMoreLL((LinearLayout) footerView);
		hideMoreLL();
	}
	
	@Override
	protected void doMore(){
		// From 0 with count 20, the offset becomes 20. The list position is saved first so
		// scrollToTopIfNeeded can restore it when the page arrives.
		getParams().setFrom(getParams().getIntFrom() + getParams().getIntCount());
		saveListViewPosition();
		doContent(false);
	}
	
	@Override
	protected int getPullToRefreshListViewId() {
		return R.id.lv_news;
	}
	
	/**
	 * The window starts five items before the selection and is clamped near the end. With 30
	 * items, selection 27 gives 20, 12 gives 7, and 3 gives 0. Up to 10 items always give 0.
	 */
	protected int getStartItemNumber(final int selectedPosition) { //начало окна из 10 элементов вокруг выбранного
		int startItemNumber = 0;
		if(getListViewAdapter() !=null){
			int fullSize = getListViewAdapter().getItems().size(); 
			// A list of exactly 10 items always starts at 0.
			if (fullSize != 10) {
				if (selectedPosition > (fullSize-5)) {
					startItemNumber = Math.max(fullSize - 10, 0);
				} else{
					startItemNumber = (selectedPosition >= 5) ? selectedPosition - 5 : startItemNumber;
				}
			}
		}
		return startItemNumber;
	}
	
	public void setPreference(MyPreference preference) {
		this.mPreference = preference;
	}

	protected BaseContentAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public void setListViewAdapter(BaseContentAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}

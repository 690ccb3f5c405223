package ru.pelrorex.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.adapter.FavoriteDataAdapter;
import ru.pelrorex.adapter.TeamCommonDataAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.team.object.CommonData;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Базовый класс фрагмента списка избранного
 * В <code>onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)</code>
 * идет подключение макета <code>news_list_fragment_layout.xml</code>
 * Секция с вкладками скрыта: <code>setTabs()</code>
 * <p>
 * Концовки списка: <code>initFooterListView</code>
 * </p>
 */
 public abstract class BaseFavoriteSectionFragment extends BaseListFragment {
	
	/**
	 * Bundle keys for the checked position and the saved adapter items.
	 */
	protected static final String KEY_CONTENT_INDEX = "BaseArticleSectionFragment:KEY_CONTENT_INDEX";
	protected static final String KEY_CONTENT_LIST 	= "BaseArticleSectionFragment:KEY_CONTENT_LIST";
	
	protected String 	className;
	protected String 	categoryIdKeyPreference = String.valueOf( 209);
	

    protected View mProgress; // прогрессбар, который видим, когда загружаем данные
	protected FavoriteDataAdapter listViewAdapter;
	
	/**
	 * Counts how many times onCreateView reused an existing layout.
	 */
	protected int noNeedToCallListener = 0;
	
	protected boolean mNeedToScrollToTop = false;
	
	protected PullToRefreshLayout mPtrLayout;

	protected View vEmptyData;
	protected ImageView ivEmptyData;

	public BaseFavoriteSectionFragment() { }

	/**
	 * Работа с параметрами,определение общих параметров для запроса
	 */
	abstract public BaseParams getParams();

    @Override
    public void onCreate( Bundle savedInstanceState) {
    	super.onCreate( savedInstanceState);
    	// The adapter is created once per fragment, so its items outlive view recreation. 209
    	// matches getCategoryId.
    	setListViewAdapter(new TeamCommonDataAdapter( getActivity(), 209));
    }

    protected int getCategoryId() {
    	return 209;
    }
    
	/**
	 * Если выставлен флаг mNeedToScrollToTop и список не пуст, сбрасывает список наверх,
	 * иначе восстанавливает сохраненную позицию списка
	 */
    protected void scrollToTopIfNeeded() {
    	//если мы обновляем страницу, то нужно сбросить значения в листе и массиве элементов
        if( listViewAdapter != null && listViewAdapter.getCount() > 0) {
        	// Setting the adapter again puts the list back on its first row.
        	if( mNeedToScrollToTop) {
        		getListView().setAdapter( listViewAdapter);
        		resetCount();
        	}
        	else {
        		restoreListViewPosition();
        	}
        }
        else {
        	restoreListViewPosition();
        }
        // The flag is used by one call only.
        mNeedToScrollToTop = false;
    }

	@Override
    public void onResume() {
        super.onResume();
        // Redraws rows on every resume so changes made while paused appear.
        getListViewAdapter().notifyDataSetChanged();
     }

	/**
	 * Метод, который создает список и вгружает к нему основные адаптеры ( listViewAdapter)
	 * <p>
	 * При необходимости, можеть переопределить метод и указать другое имя макета из ресурсов
	 * </p>
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is reused across view recreations. It must be detached from its old parent
		// first, or adding it to the new container throws. This assumes it still has a parent.
		if (mLayout != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
			mProgress.setVisibility( View.GONE);
			noNeedToCallListener++;
		}
		else {
			// attachToRoot is false because the fragment adds the returned view itself.
			mLayout = inflater.inflate( R.layout.news_list_fragment_layout, container, false);
			//получаю progressBar
			mProgress = mLayout.findViewById( R.id.llProgress);
			vEmptyData = mLayout.findViewById(R.id.emptyData);
			ivEmptyData = (ImageView) vEmptyData.findViewById(R.id.imageEmptyData);
			mLayout.findViewById( R.id.frame_date_bar).setVisibility( View.GONE);
			mPtrLayout = (PullToRefreshLayout) mLayout.findViewById(R.id.ptr_layout);
			setListView( (ListView) mLayout.findViewById( R.id.lv_news));			
			initPTR();
			//если список прозрачный, то вставленные макеты (так нужно) будут видны (при прокрутке и нажатиях)
			mListView.setCacheColorHint( getResources().getColor( android.R.color.transparent));
			// The footer is added before setAdapter below. On older Android versions a footer
			// added after setAdapter is not shown.
			initFooterListView( inflater, getListView());
			//скрытие блока с вкладками
			setTabs( mLayout);
	        //восстанавливаем данные приниспользовании ФрагментМанеджера
	        if( savedInstanceState != null) {
				// Defaults to 0 when the key was not saved.
				mCurCheckPosition = savedInstanceState.getInt( KEY_CONTENT_INDEX, 0);
			}
	        if( getListView() != null) {
	        	getListView().setAdapter( getListViewAdapter());
	        	if( savedInstanceState != null) {
	        		ArrayList<CommonData> adapterItems = savedInstanceState.getParcelableArrayList( KEY_CONTENT_LIST);
	        		if( getListViewAdapter() != null && adapterItems != null) {
	        			// Restored items are shown without a load, so the progress bar is hidden.
	        			getListViewAdapter().setItems( adapterItems);
	        			mProgress.setVisibility( View.GONE);
	        		}
	        	}
	        }
	    }
		return mLayout;
	}

	@Override
	public void onSaveInstanceState( Bundle outState) {
		super.onSaveInstanceState( outState);
		// Nothing is saved for an empty list. onCreateView then finds no items and leaves the
		// progress bar visible.
		if( getAdapterItems() != null && getAdapterItems().size() > 0) {
			outState.putInt( KEY_CONTENT_INDEX, mCurCheckPosition);
			outState.putParcelableArrayList( KEY_CONTENT_LIST, getAdapterItems());
		}
	}

	/**
	 * Метод возвращает массив элементов из адаптера или пустой массив
	 * @return ArrayList<CommonData>
	 */
	protected ArrayList<CommonData> getAdapterItems() {
		// The cast assumes getItems returns an ArrayList, otherwise it throws ClassCastException.
		return( getListViewAdapter() != null)? (ArrayList<CommonData>) getListViewAdapter().getItems() : new ArrayList<CommonData>();
	}

	 protected ArrayList<CommonData> getAdapterItems( int position) {
			return( getListViewAdapter() != null)? (ArrayList<CommonData>) getListViewAdapter().getItems() : new ArrayList<CommonData>();
	}

	 protected void setTabs( View layout) {
			if( layout != null){
			     View blogTabs  = layout.findViewById( R.id.frame_for_tabs);
			     if( blogTabs != null ){
			 	   blogTabs.setVisibility( View.GONE);
			     }
			}
	}
	    
    @Override
    public void onListScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public void hideProgressBar() {
    	super.hideProgressBar();
		if( mProgress!=null){
			mProgress.setVisibility( View.GONE);
		}		
    }
    
    
    protected void setMoreLLVisibility() {
        if(getMoreLL() != null && getListViewAdapter() != null && getParams() != null) {
            // Hides the "more" footer when the last page came back short. Example: from 20 and
            // count 20 need 40 items, so 35 hides it and 40 shows it.
            if(getListViewAdapter().getCount() < (getParams().getIntFrom() + getParams().getIntCount())) {
                hideMoreLL();
            }
            else {
                showMoreLL();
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
    
    
    
	 /**
    * Выполнить загрузку необходимых даннных и вызов адаптера
    * 
    * @param refresh если <code>true</code>, то данные сбросятся на нулевые и проинициализуруются по новой
    */
   @Override
   protected void doContent( boolean refresh) {
	   if( refresh) {
		   // Only a refresh does anything here. It shows progress and empties the adapter.
		   mProgress.setVisibility(View.VISIBLE);
		   getListViewAdapter().clear();
	   }
   }

   /**
    * Добавить элементы в адаптер
    * @param items список добавляемых объектов
    */
   protected void doAddItemsToAdapter( ArrayList<CommonData> items) {
	   //пустой массив добавляется только для первой страницы
		if( items.size() != 0 || getParams().getFrom().equals("0")) {
		   getListViewAdapter().add( items);
	   }
   }
     
   /**
    * Добавляем ноги ListView
    * 
    * @param inflater
    * @param lv
    */  
   @Override
   protected void initFooterListView( LayoutInflater inflater, ListView lv) {
		ViewGroup footerView = (ViewGroup) inflater.inflate( R.layout.comments_footer_loader, null, false);
		// No data and not selectable, so taps on the footer are not treated as item clicks.
		getListView().addFooterView( footerView, null, false);
		setMoreLL( (LinearLayout) footerView);
		// The footer stays hidden until a loaded page shows there may be more.
		hideMoreLL();
   }
   

	@Override
	protected void doMore() {
		// Checked before from is advanced, so it judges the page just loaded.
		setMoreLLVisibility();
		if( getParams() != null) {
			// The next page starts where this one ended. For example, from 0 with count 20 becomes
			// 20.
			getParams().setFrom( getParams().getIntFrom() + getParams().getIntCount());
		}
		// Saved before loading so scrollToTopIfNeeded can restore it afterwards.
		saveListViewPosition();
		doContent( false);
	}
	
    public void initPTR() {
	     // mPtrLayout must already be set. onCreateView assigns it just before calling this.
	     ActionBarPullToRefresh.from( getActivity()).listener(onPullToRefreshListener).setup( mPtrLayout);
	}


	/**
	* Сбрасывает параметры запроса при обновлении списка жестом pull-to-refresh
	*/
   @Override
   protected void setParamsOnPullDownRefreshListener() {
	   vEmptyData.setVisibility(View.GONE);
	   // A pull always reloads from the first page.
	   getParams().setFrom(0);
   }

	protected FavoriteDataAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public void setListViewAdapter(FavoriteDataAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * The list shows the view in its place while it has no rows.
	 */
	protected void setListViewEmptyView(View emptyView) {
		getListView().setEmptyView(emptyView);
	}

	protected void disablePTR() {
		// Throws if called before the view is created, because mPtrLayout is null until then.
		mPtrLayout.setEnabled(false);
	}
}

/*
 * Loads news items for a list screen through BaseArticleSectionFragment. Each doContent call runs
 * the base logic, sets a fixed tag on the params object and fetches from NewsApi on a new worker
 * thread. The result is stored through setNewsDataList. A callback posted to a Handler then
 * converts it to ContentData and passes it to onFinishLoadContent. Item taps log an analytics
 * click and open NewsDetailsActivity.
 */
package ru.pelrorex.activity.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.BaseContentAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.news.NewsApi;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.khl.R;

public class NewsListFragment extends BaseArticleSectionFragment  {

    private static final String ANALYTICS_PAGE_NAME = "News List Screen";

    private NewsDataList mNewsDataList;

	private NewsParams params = new NewsParams();
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setClassName(getClass().getSimpleName());
        setScreenName(getString(R.string.sidebar_category_news));
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void doContent(boolean clearAndShowProgress) {
    	super.doContent(clearAndShowProgress);

		// The tag is written into the same NewsParams instance that getParams later hands to the
		// worker thread.
		getParams().setTags("4084863");
		
		// Загрузка данных в отдельном потоке, результат передаётся в UI-поток

		final NewsApi newsApi = Api.getNews();		
		// Created on the calling thread, so the posted callback runs on that thread's looper, not
		// on the worker.
		final Handler updateHandler = new Handler();
		final Runnable successCallback = new Runnable() {			
			@Override
			public void run() {
				ArrayList<ContentData> list = CommonUtils.convertNewsToContent(getNewsDataList());
				onFinishLoadContent(list);
			}
		};
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Здесь происходит загрузка данных для контента
				setNewsDataList(newsApi.getList(getParams()));	
				// Posting happens only after the setter has stored the result, so the callback
				// reads the freshly loaded list.
				updateHandler.post(successCallback);
			}
		}).start();
	}

	public NewsDataList getNewsDataList() {
		return mNewsDataList;
	}

	public void setNewsDataList(NewsDataList newsDataList) {
		// A null result from the API is replaced by an empty NewsDataList, so the conversion in
		// the callback receives an empty list instead of null.
		this.mNewsDataList = newsDataList == null ? new NewsDataList() : newsDataList;
	}

    private void showNewsDetails(int index) {
    	Integer absIndex = --index;
		
    	if (getListViewAdapter() != null) {
    		// Если адаптер на месте
    		Intent itemIntent = new Intent();
    		itemIntent.setClass(getActivity(), NewsDetailsActivity.class);
    		
    		// Получим стартовый элемент адаптера, к которому мы сейчас привязаны
    		int adapterBaseItem = getStartItemNumber(absIndex);		
    		
    		SessionData.getSessionData().setContentDataList(getAdapterItems(adapterBaseItem));
    		
    		// Индекс относительно стартового элемента адаптера
    		absIndex = absIndex - adapterBaseItem;
    		
    		itemIntent.putExtra("DetailsFragment:KEY_CONTENT_INDEX", absIndex);
    		
    		saveListViewPosition();
    		
    		startActivity(itemIntent);
    	}
    }
	
	@Override
	protected BaseContentAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	@Override
	public NewsParams getParams() {
		return params;
	}

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    protected void showDetails(int position) {
        // The event value is always 0, and the category and action match the material list, so
        // only the page name tells the two screens apart.
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);
        openDetails(position, NewsDetailsActivity.class);
    }
}

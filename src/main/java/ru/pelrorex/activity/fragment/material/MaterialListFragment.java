/*
 * Loads a list of material items off the UI thread and hands them to the shared list handling of
 * BaseArticleSectionFragment. doContent first runs the base logic. doMaterialContent then sets a
 * fixed tag on the fragment's params and fetches from MaterialApi on a worker thread. It posts a
 * callback through a Handler that hides the progress, converts the result to ContentData and calls
 * onFinishLoadContent. Tapping an item logs a click event and opens MaterialDetailsActivity.
 */
package ru.pelrorex.activity.fragment.material;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.BaseContentAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.material.MaterialApi;
import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.material.pararms.MaterialParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.khl.R;

public class MaterialListFragment extends BaseArticleSectionFragment  {

    private static final String ANALYTICS_PAGE_NAME = "Material List Screen";

    private MaterialDataList mMaterialDataList;
	private MaterialParams params = new MaterialParams();
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Class and screen names are set before super.onCreate, so they are already in place while
        // the base onCreate runs.
        setClassName(getClass().getSimpleName());
        setScreenName(getString(R.string.sidebar_category_texts));
        super.onCreate(savedInstanceState);

    }
    
    @Override
    protected void doContent(boolean clearAndShowProgress) {
    	super.doContent(clearAndShowProgress);
    	
    	doMaterialContent();
    	
    }
    
    @Override
    protected void showDetails(int position) {
    	getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);
    	openDetails(position, MaterialDetailsActivity.class);
	}
    
    protected void doMaterialContent() {

    	// Without a list view nothing is requested and onFinishLoadContent is not called.
    	if (getListView() != null) {

			// The tag is written into the same MaterialParams instance that the worker thread
			// later reads through getParams.
			getParams().setTags("4084863");
			
			// Загрузка данных в отдельном потоке, результат передаётся в UI-поток

			final MaterialApi materialApi = Api.getMaterial();		
			// The Handler binds to the looper of the thread calling this method, so
			// successCallback runs there rather than on the worker.
			final Handler updateHandler = new Handler();
			final Runnable successCallback = new Runnable() {			
				@Override
				public void run() {
					hideProgressBar();
					
					ArrayList<ContentData> list = CommonUtils.convertNewsToContent(mMaterialDataList);
					onFinishLoadContent(list);
				}
			};
			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Здесь происходит загрузка данных для контента
					mMaterialDataList = materialApi.getList(getParams());	
					// The post happens only after mMaterialDataList is assigned, so the callback
					// converts the list just fetched.
					updateHandler.post(successCallback);
				}
			}).start();
    	}
	}

	@Override
	public MaterialParams getParams() {
		return params;
	}
	
	@Override
	protected BaseContentAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	@Override
	public void setListViewAdapter(BaseContentAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}


    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }
}

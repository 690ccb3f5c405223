/*
 * Fetches search suggestions for a query from a given URL in the background and passes a filtered
 * list to the listener. For one fixed source URL, items that have a type are dropped first. Then
 * an item is kept only if its sport is football or hockey and its category id equals the task's
 * category. A null or empty result calls neither listener method.
 */
package ru.pelrorex.common.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelrorex.api.Api;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.objects.SearchSuggestionItem;

public class SearchSuggestionTask extends BaseAsyncTask<Void, Void, List<SearchSuggestionItem>>{
	
    public static interface OnLoadCompleteListener {
        void onSuccess(List<SearchSuggestionItem> list);
        void onError();
    }
    
    private final String mUrl;
    private final String mQuery;
    private final int mCategory;
    private final OnLoadCompleteListener mListener;
    
    public SearchSuggestionTask(String url, String query, int category, OnLoadCompleteListener listener) {
        this.mUrl = url;
        this.mQuery = query;
        this.mCategory = category;
        this.mListener = listener;
    }
    
    @Override
    protected List<SearchSuggestionItem> doInBackground(Void... params) {
        return Api.getSearchApi().getSuggestions(mUrl, mQuery);
    }
    
    @Override
    protected void onPostExecute(List<SearchSuggestionItem> list) {
        Debug.e();
        if (mListener != null) {
            if (list != null && list.size() != 0) {
                // Exact string match, so any other URL skips the type filter and goes straight to
                // the sport and category filter.
                if ("http://www.news-portal.example/stat/export/iphone/search_tags.json".equals(mUrl)) {
                    list = filterPlayers(list);
                }
                // The filtered list may come out empty, and onSuccess still receives it.
                list = filter(list);
                mListener.onSuccess(list);
            }
        }
    }
    
    private List<SearchSuggestionItem> filter(List<SearchSuggestionItem> list) {
        Iterator<SearchSuggestionItem> iterator = list.iterator();
        List<SearchSuggestionItem> filteredList = new ArrayList<SearchSuggestionItem>();
        while (iterator.hasNext()) {
            SearchSuggestionItem item = iterator.next();
            // Example: with mCategory 3, a hockey item in category 3 is kept. A football item in
            // category 5 is dropped, and so is an item of any other sport in category 3.
            if ((SearchSuggestionItem.FOOTBALL.equals(item.getSportName()) || SearchSuggestionItem.HOCKEY.equals(item.getSportName())) && mCategory == item.getCategoryId()) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }
    
    private List<SearchSuggestionItem> filterPlayers(List<SearchSuggestionItem> list) {
        Iterator<SearchSuggestionItem> iterator = list.iterator();
        List<SearchSuggestionItem> filteredList = new ArrayList<SearchSuggestionItem>();
        while (iterator.hasNext()) {
            SearchSuggestionItem item = iterator.next();
            // Keeps only items whose type is null or empty.
            if (TextUtils.isEmpty(item.getType())) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

}

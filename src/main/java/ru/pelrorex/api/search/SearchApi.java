/*
 * Fetches search suggestions. getSuggestions sends the query as the query parameter to the given
 * URL through RestClient. Gson parses the response body as an array of SearchSuggestionItem, which
 * is copied into a new list. An empty or null query skips the request, and any Exception from the
 * request or the parsing is passed to Debug.e, so in both cases an empty list is returned.
 */
package ru.pelrorex.api.search;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;
import ru.pelrorex.common.objects.SearchSuggestionItem;

public class SearchApi {
    private static final String PARAM_QUERY = "query";

    private final Gson mGson = new Gson();

    public List<SearchSuggestionItem> getSuggestions(String url, String query) {
        final List<SearchSuggestionItem> resultList = new ArrayList<SearchSuggestionItem>();

        if(!TextUtils.isEmpty(query)) {
            try {
                RestClient rest = new RestClient(url);
                rest.addParam(PARAM_QUERY, query);
                MyLogger.i("rest: " + rest.exportRequestString());

                final SearchSuggestionItem[] resultArray = mGson.fromJson(rest.getRequest(), SearchSuggestionItem[].class);

                if(resultArray != null && resultArray.length != 0) {
                    for(SearchSuggestionItem itemFromArray : resultArray) {
                        resultList.add(itemFromArray);
                    }
                }
            } catch(Exception e) {
                Debug.e(e, "Exception: " + e);
            }
        }

        // The caller gets the same kind of list in every case, so an empty result cannot tell a
        // failed request from a query with no matches.
        return resultList;
    }

}

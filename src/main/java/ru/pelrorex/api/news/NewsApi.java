/*
 * Fetches a single news item or a filtered list of news from fixed JSON endpoints, adding only
 * non-null parameters, and parses the response body with one shared Gson instance. Exceptions are
 * printed and swallowed, so callers get the empty object created at the start of each method
 * instead of an error.
 */
package ru.pelrorex.api.news;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.MyLogger;

public class NewsApi
{
    private static final String TYPE_NAME = "news";
    private static final String PARAMETR_TYPE = "type";
    private static Gson mGson = new Gson();

    /**
     * Call news api to get single news item
     *
     * @param params param object
     */
    public NewsData getItem(final NewsItemParams params)
    {
		NewsData gdata = new NewsData();
		try
		{
			final String SERVICE_URL = "http://api.newsfeed.example/stat/export/iphone/news_item.json";
			RestClient rest = new RestClient(SERVICE_URL);

			// A null params throws here inside the try, so the empty NewsData is returned.
			if(params.getId() != null)
			{
				rest.addParam("id", params.getId());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), NewsData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return gdata;
    }

    /**
     * Call news api to get news
     *
     * @param params param object
     */
	public NewsDataList getList(final NewsParams params)
	{
		NewsDataList gdata = new NewsDataList();
		try
		{
			final String SERVICE_URL = "http://api.newsfeed.example/stat/export/iphonetags/news.json";
			RestClient rest = new RestClient(SERVICE_URL);

			if(params.getFrom() != null)
			{
				rest.addParam("from", params.getFrom());
			}
			if(params.getCount() != null)
			{
				rest.addParam("count", params.getCount());
			}
			if(params.getTags() != null)
			{
				rest.addParam("tags", params.getTags());
			}

			// The request runs before the request string is logged, so a failing request skips the
			// log line.
			String data = rest.getRequest();
			MyLogger.i(rest.exportRequestString());
			gdata = mGson.fromJson(data, NewsDataList.class);

		}
		catch (Exception e)
		{			
			e.printStackTrace();
		}
		// Gson's fromJson returns null for an empty body, so this check keeps getList from ever
		// returning null.
		if(gdata == null)
		{
			gdata = new NewsDataList();
		}
		return gdata;
	}
}

/*
 * Fetches a single news item or a list of materials from fixed JSON endpoints, adding only the
 * request parameters that are non-null, logging the request string and parsing the body with one
 * shared Gson instance. Each method starts from an empty result object and returns it unchanged
 * when building, sending or parsing the request throws.
 */
package ru.pelrorex.api.material;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.material.pararms.MaterialParams;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.common.MyLogger;

public class MaterialApi
{
    private static final String TYPE_NAME = "materials";
    private static final String PARAMETR_TYPE = "type";
	private static Gson mGson = new Gson();

    public NewsData getItem(final NewsItemParams params)
	{
		NewsData gdata = new NewsData();
		try
		{
			// Uses the same endpoint as NewsApi.getItem; a null params throws inside the try and
			// so yields the empty NewsData.
			final String SERVICE_URL = "http://api.newsfeed.example/stat/export/iphone/news_item.json";
			RestClient rest = new RestClient(SERVICE_URL);

			if(params.getId() != null)
			{
				rest.addParam("id", params.getId());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), NewsData.class);
		}
		catch (Exception e)
		{
		}
		return gdata;
	}

    /**
     *	Call materials api to get materials
     *	@param params param object
     */
    public MaterialDataList getList(final MaterialParams params)
	{
		MaterialDataList gdata = new MaterialDataList();
		try
		{
			final String SERVICE_URL = "http://api.newsfeed.example/stat/export/iphonetags/materials.json";
			RestClient rest = new RestClient(SERVICE_URL);

			// Each filter is sent only when set, e.g. with from and count given but tags null, the
			// request carries just from and count.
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

			MyLogger.i("rest:" + rest.exportRequestString());
			String data = rest.getRequest();
			gdata = mGson.fromJson(data, MaterialDataList.class);
		}
		catch (Exception e)
		{
		}
		return gdata;
	}

}

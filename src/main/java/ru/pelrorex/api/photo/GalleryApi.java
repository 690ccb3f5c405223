/*
 * Fetches a tag's gallery list, and a single gallery with its photos. Each is one request on the
 * calling thread, parsed by a Gson instance shared across GalleryApi objects. Both methods print
 * and swallow every exception, so a null result covers network, parse and null-params failures
 * alike.
 */
package ru.pelrorex.api.photo;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.api.photo.params.PhotoGalleriesParams;
import ru.pelrorex.common.MyLogger;

public class GalleryApi
{
	private static Gson mGson = new Gson();

	/**
	 * Call gallery api to get galleries of the tag. Failures are swallowed and give null, which the
	 * list screen treats as "nothing loaded".
	 *
	 * @param params param object
	 */
	public PhotoGalleriesData getPhotoGalleries(final PhotoGalleriesParams params)
	{
		PhotoGalleriesData gdata = null;
		try
		{
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphonetags/photogalleries.json");

			// Paging and tag filters are added only when set; an unset value sends no parameter.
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
			gdata = mGson.fromJson(rest.getRequest(), PhotoGalleriesData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return gdata;
	}

	/**
	 * Call gallery api to get one gallery with its photos. Failures are swallowed and give null.
	 *
	 * @param id gallery id
	 */
	public PhotoGalleryData getPhotoGallery(final long id)
	{
		PhotoGalleryData gdata = null;
		try
		{
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/photogallery.json");
			// The id always goes out as its decimal text, so 0 or a negative id is sent as is.
			rest.addParam("id", Long.toString(id));

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), PhotoGalleryData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return gdata;
	}
}

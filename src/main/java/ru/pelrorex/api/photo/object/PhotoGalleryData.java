/*
 * Gson target that serves both the gallery list and the gallery screen through BaseData's getters;
 * the photos list starts empty and is handed to callers rather than copied.
 */
package ru.pelrorex.api.photo.object;

import java.util.ArrayList;

import ru.pelrorex.api.BaseData;

/**
 * One photo gallery as the server sends it; the field names are the JSON keys. The gallery list
 * sends it without photos; a single gallery comes with them.
 */
public class PhotoGalleryData extends BaseData
{
	private long id;
	private int category_id;
	private String title = "";
	private String image_thumb;
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time;
	private boolean main;
	/**
	 * A gallery from the list reply, which has no photos key, keeps this empty list.
	 */
	private ArrayList<PhotoData> photos = new ArrayList<PhotoData>();

	@Override
	public Long getId()
	{
		return id;
	}

	@Override
	public int getCategoryId()
	{
		return category_id;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	public String getImageThumb()
	{
		return image_thumb;
	}

	/**
	 * Converts seconds to milliseconds.
	 */
	@Override
	public long getPostedTime()
	{
		// For example, 1500 seconds gives 1500000 ms.
		return posted_time * 1000;
	}

	public boolean getMain()
	{
		return main;
	}

	/**
	 * Returns the live list.
	 */
	public ArrayList<PhotoData> getPhotos()
	{
		return photos;
	}
}

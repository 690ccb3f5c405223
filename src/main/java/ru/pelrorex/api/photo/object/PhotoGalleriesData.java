/*
 * Holds a list of photo galleries with a total count and gives direct access to the backing list,
 * which add appends to and setGalleries replaces.
 */
package ru.pelrorex.api.photo.object;

import java.util.ArrayList;

public class PhotoGalleriesData
{
	private ArrayList<PhotoGalleryData> photogalleries = new ArrayList<PhotoGalleryData>();

	private int total_count;
	
	public ArrayList<PhotoGalleryData> getPhotogalleries()
	{
		return photogalleries;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when pos is outside 0 to size minus one.
	 */
	public PhotoGalleryData getPhotogallery(int pos)
	{
		return photogalleries.get(pos);
	}
	
	public int getTotal_count()
	{
		return total_count;
	}

	public PhotoGalleriesData()
	{
	}

	public void add(PhotoGalleryData _galleryData)
	{
		photogalleries.add(_galleryData);
	}
	
	public void setGalleries(ArrayList<PhotoGalleryData> _galleryList)
	{
		photogalleries = _galleryList;
		
	}
	public ArrayList<PhotoGalleryData> getGalleriesArray()
	{
		return photogalleries;
		
	}

}

/*
 * Gson target for a feed gallery whose photos are Photo2 objects kept in a mutable list, alongside
 * its title, text, time and comment count.
 */
package ru.pelrorex.api.photo.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo gallery as the feed sends it, with its photos. The posted time is given back in
 * seconds, as received.
 */
public class PhotoGallery2
{
	private int id;
	private String title = "";
	private String content;
	private long posted_time;
	private int comment_count;
	/**
	 * Starts empty, so a reply without a photos key still gives a list; an explicit JSON null
	 * replaces it with null, and getList then returns null.
	 */
	private List<Photo2> photos = new ArrayList<Photo2>();
	/**
	 * Built by the feed loader for display, never read from JSON.
	 */
	private transient String ratingString;

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Seconds.
	 */
	public long getPostedTime()
	{
		return posted_time;
	}

	public int getCommentCount()
	{
		return comment_count;
	}

	/**
	 * Returns the live list of the gallery's photos.
	 */
	public List<Photo2> getList()
	{
		return photos;
	}

	public void setRatingString(String ratingString)
	{
		this.ratingString = ratingString;
	}
}

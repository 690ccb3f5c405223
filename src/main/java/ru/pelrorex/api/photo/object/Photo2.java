/*
 * Gson target with primitive ids and an empty-string title default, plus a display string the feed
 * loader fills after parsing. gallery_id is the one parsed value that may be replaced afterwards.
 */
package ru.pelrorex.api.photo.object;

/**
 * A photo as the feed sends it, alone or inside a PhotoGallery2. Unlike PhotoData, the posted
 * time is given back in seconds, as received.
 */
public class Photo2
{
	private int id;
	private int gallery_id;
	private String gallery_title = "";
	private String image;
	private long posted_time;
	private int comment_count;
	private int rate_total;
	/**
	 * Built by the feed loader for display, never read from JSON.
	 */
	private transient String ratingString;

	public int getId()
	{
		return id;
	}

	public int getGalleryId()
	{
		return gallery_id;
	}

	/**
	 * Photos inside a gallery get the gallery's id from the feed loader.
	 */
	public void setGalleryId(int gallery_id)
	{
		this.gallery_id = gallery_id;
	}

	public String getGalleryTitle()
	{
		return gallery_title;
	}

	public String getImage()
	{
		return image;
	}

	/**
	 * Seconds.
	 */
	public long getPostedTime()
	{
		// To compare with times from NewsData or ContentData, which are in milliseconds, multiply
		// by 1000: 1500 here is 1500000 there.
		return posted_time;
	}

	public int getCommentCount()
	{
		return comment_count;
	}

	public int getRateTotal()
	{
		return rate_total;
	}

	public String getRatingString()
	{
		return ratingString;
	}

	public void setRatingString(String ratingString)
	{
		this.ratingString = ratingString;
	}
}

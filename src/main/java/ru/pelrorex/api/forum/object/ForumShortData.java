/*
 * Gson target for one forum entry; the title defaults to an empty string when its key is absent.
 */
package ru.pelrorex.api.forum.object;

/**
 * One forum in the forum list; the field names are the JSON keys.
 */
public class ForumShortData
{
	private long id;
	/**
	 * The forum's key, by which its posts and access are asked for.
	 */
	private String name;
	private String title = "";
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time;

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Time of the forum's last post in milliseconds; 0 when the server sent none.
	 */
	public long getPostedTime()
	{
		// For example, a posted_time of 1600 gives 1600000.
		return posted_time * 1000;
	}
}

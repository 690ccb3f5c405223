/*
 * Gson target for a blog summary. title starts as an empty string, so a reply without that key
 * still gives a non-null title, while name may be null.
 */
package ru.pelrorex.api.blog.object;

/**
 * One blog in a blog list; the field names are the JSON keys.
 */
public class BlogData
{
	private String name;
	private String title = "";
	private int post_count;
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time;

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	public int getPostCount()
	{
		return post_count;
	}

	/**
	 * Time of the blog's last post, in milliseconds.
	 */
	public long getPostedTime()
	{
		return posted_time * 1000;
	}
}

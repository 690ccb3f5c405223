/*
 * Gson model of one post that is also a BaseData, so shared list and detail code can read it
 * through the overridden getters. Times arrive in seconds and are returned in milliseconds.
 */
package ru.pelrorex.api.blog.object;

import ru.pelrorex.api.BaseData;

/**
 * One blog post or article as the server sends it; the field names are the JSON keys.
 */
public class PostData extends BaseData
{
	/**
	 * A primitive, so a missing id reads as 0; getId boxes it into a Long.
	 */
	private long id;
	private int category_id;
	/**
	 * title and content start as empty strings, so a reply without either key leaves "" rather
	 * than null.
	 */
	private String title = "";
	private String content = "";
	private String link;
	private String image;
	private String user_name;
	private long user_id;
	private long blog_id;
	private String blog_name;
	private String blog_title;
	private int comment_count;
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time;
	private int rate_total;
	private int rate_plus;
	private int rate_minus;
	private boolean can_vote;
	/**
	 * True for interactive content, which the app opens in a browser instead of rendering.
	 */
	private boolean inter_cont;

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

	@Override
	public String getContent()
	{
		return content;
	}

	@Override
	public String getLink()
	{
		return link;
	}

	@Override
	public String getImage()
	{
		return image;
	}

	@Override
	public String getUserName()
	{
		return user_name;
	}

	public long getUserId()
	{
		return user_id;
	}

	public long getBlogId()
	{
		return blog_id;
	}

	public String getBlogName()
	{
		return blog_name;
	}

	public String getBlogTitle()
	{
		return blog_title;
	}

	@Override
	public int getCommentCount()
	{
		return comment_count;
	}

	/**
	 * Converts seconds to milliseconds.
	 */
	@Override
	public long getPostedTime()
	{
		// For example, 1500 seconds becomes 1500000 ms. The multiplication is done in long
		// arithmetic.
		return posted_time * 1000;
	}

	@Override
	public int getRateTotal()
	{
		return rate_total;
	}

	@Override
	public int getRatePlus()
	{
		return rate_plus;
	}

	@Override
	public int getRateMinus()
	{
		return rate_minus;
	}

	public boolean isCanVote()
	{
		return can_vote;
	}

	/**
	 * The getter name keeps the spelling of the JSON key.
	 */
	public boolean getInter_cont()
	{
		return inter_cont;
	}
}

/*
 * Gson target for a news or material item, exposing its values through BaseData's getters. It is
 * read-only, with no setters, and only getPostedTime transforms a value.
 */
package ru.pelrorex.api.news.object;

import ru.pelrorex.api.BaseData;

/**
 * One news or material item as the server sends it; the field names are the JSON keys.
 */
public class NewsData extends BaseData
{
	private long id;
	private int category_id;
	private String title = "";
	private String content = "";
	private String link;
	private String image_thumb;
	private String image_top;
	/**
	 * The empty-string and empty-array defaults cover keys missing from the reply; an explicit
	 * JSON null still replaces them with null.
	 */
	private String[] authors = new String[0];
	private String post_id;
	private int comment_count;
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time;
	private boolean main;
	private int is_main;
	private int rate_total;
	private int rate_plus;
	private int rate_minus;
	private boolean can_vote;

	@Override
	public Long getId()
	{
		// The primitive is boxed on return, so a missing id reads as 0, never null.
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

	public String getImageThumb()
	{
		return image_thumb;
	}

	public String getImage_top()
	{
		return image_top;
	}

	@Override
	public String[] getAuthors()
	{
		return authors;
	}

	@Override
	public String getPostId()
	{
		return post_id;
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
		// For example, a posted_time of 1500 seconds gives 1500000 ms.
		return posted_time * 1000;
	}

	public boolean getMain()
	{
		return main;
	}

	/**
	 * 1 marks a main item; read beside getMain, either one makes the item main in the feed.
	 */
	public int getIs_main()
	{
		return is_main;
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
}

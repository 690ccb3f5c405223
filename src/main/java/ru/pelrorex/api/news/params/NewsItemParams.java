/*
 * Carries the id of one news item as a String, settable from either a String or a Long.
 */
package ru.pelrorex.api.news.params;

public class NewsItemParams
{
    public static final String ID = "id";

	private static final String LAST_ID = "last_id";
	private static final String TYPE = "type";
	private static final String DATE = "date";
	private static final String TOP_TYPE = "type";
	private static final String TOURNAMENT_ID = "tournament_id";
	private static final String BLOG_NAME = "blog_name";

	private String id;

	public String getId()
	{
		return id;
	}

	/**
	 * Long.parseLong throws NumberFormatException when id is null or not numeric; e.g. "42" gives
	 * 42.
	 */
	public Long getIntId()
	{
		return Long.parseLong(id);
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setId(Long id)
	{
		this.id = Long.toString(id);
	}

}

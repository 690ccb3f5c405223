/*
 * Holds a list of forum summaries together with a total count kept as a String, exposed through
 * plain getters and setters.
 */
package ru.pelrorex.api.forum.object;

import java.util.List;

public class ForumListData
{
	private List<ForumShortData> forums;
	private String total_count;

	public List<ForumShortData> getForums()
	{
		return forums;
	}

	public void setForums(List<ForumShortData> forums)
	{
		this.forums = forums;
	}

	public String getTotaCount()
	{
		return total_count;
	}

	public void setTotalCount(String total_count)
	{
		this.total_count = total_count;
	}

}

/*
 * Holds a page of news with three alternative arrays and a total count; getNews returns the first
 * non-empty one of lenta, mainnews and news.
 */
package ru.pelrorex.api.news.object;

public class NewsDataList
{
	private NewsData[] news = new NewsData[0];
	private NewsData[] mainnews = new NewsData[0];
	private NewsData[] lenta = new NewsData[0];
	private int total_count;

	public NewsData[] getNews()
	{
		// A null lenta or mainnews yields an empty array rather than falling back to news.
		if(lenta == null || mainnews == null)
		{
			return new NewsData[0];
		}

		if(lenta.length > 0)
		{
			return lenta;
		}
		if(mainnews.length > 0)
		{
			return mainnews;
		}
		return news;
	}

	public void setNews(NewsData[] news)
	{
		this.news = news;
		this.mainnews = news;
		this.lenta = news;
	}

	public int getCount()
	{
		return total_count;
	}

	public void setCount(int count)
	{
		this.total_count = count;
	}

}

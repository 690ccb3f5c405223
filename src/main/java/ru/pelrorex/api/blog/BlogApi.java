/*
 * Blocking client for blog content. The two list calls share getList, which builds a GET with the
 * session cookie and optional paging and tag parameters. getBlogPost fetches one post by id. All
 * three parse with a shared Gson and swallow exceptions, so run them off the UI thread and expect
 * null or empty results, never thrown errors.
 */
package ru.pelrorex.api.blog;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.blog.object.CategoryBlogPosts;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.blog.params.BlogPostParams;
import ru.pelrorex.api.blog.params.BlogsParams;
import ru.pelrorex.common.MyLogger;

public class BlogApi
{
	/**
	 * Static and shared by all instances; a Gson instance can be used from several threads.
	 */
	private static Gson mGson = new Gson();

	/**
	 * Call blog api to get all posts of the tag
	 *
	 * @param params param object
	 */
	public CategoryBlogPosts getCategoryBlogPosts(final BlogsParams params)
	{
		return getList("https://www.pelrorex.ru/stat/export/iphonetags/blog_posts.json", params);
	}

	/**
	 * Call blog api to get the popular (selected) posts of the tag
	 *
	 * @param params param object
	 */
	public CategoryBlogPosts getCategoryBlogPopularPosts(final BlogsParams params)
	{
		return getList("https://www.pelrorex.ru/stat/export/iphonetags/blog_popular_posts.json", params);
	}

	/**
	 * Any exception is swallowed and null is returned, which the callers turn into empty content.
	 */
	public PostData getBlogPost(final BlogPostParams params)
	{
		PostData gdata = null;
		try
		{
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/blog_post.json");

			// Without an id the request carries no parameters at all.
			if(params.getId() != null)
			{
				rest.addParam("id", params.getId());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), PostData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return gdata;
	}

	/**
	 * Never returns null: a failed request or an empty body gives an empty list.
	 */
	private CategoryBlogPosts getList(final String url, final BlogsParams params)
	{
		CategoryBlogPosts gdata = null;
		try
		{
			RestClient rest = new RestClient(url);

			// The session is sent as the rm_sid cookie, as for the other logged-in requests.
			if(params.getSid() != null)
			{
				rest.addHeader("Cookie", "rm_sid=" + params.getSid());
			}
			if(params.getFrom() != null)
			{
				rest.addParam("from", params.getFrom());
			}
			if(params.getCount() != null)
			{
				rest.addParam("count", params.getCount());
			}
			if(params.getTags() != null)
			{
				rest.addParam("tags", params.getTags());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), CategoryBlogPosts.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This covers both an exception and a body that Gson maps to null.
		if(gdata == null)
		{
			gdata = new CategoryBlogPosts();
		}
		return gdata;
	}
}

/*
 * Wraps three forum requests. Each is built on RestClient, logged, sent on the calling thread and
 * parsed with one Gson instance shared by all ForumApi objects. The forum list is normalised so
 * callers never see null, the posts page passes null through, and the access check reads a single
 * boolean from a generic JsonObject. Exceptions, including a NullPointerException from a null
 * params object, are printed and replaced by each method's fallback.
 */
package ru.pelrorex.api.forum;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.forum.object.ForumListData;
import ru.pelrorex.api.forum.object.ForumPostListData;
import ru.pelrorex.api.forum.object.ForumShortData;
import ru.pelrorex.common.MyLogger;

public class ForumApi
{
	private static Gson mGson = new Gson();

	/**
	 * Call forum api to get the forums of the tag. Never returns null: a failed request or a reply
	 * without forums gives an empty forum list.
	 *
	 * @param params param object
	 */
	public ForumListData getForumList(final BaseParams params)
	{
		ForumListData gdata = null;
		try
		{
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphonetags/forums.json");

			// Each filter is sent only when it is set, so an empty BaseParams sends no parameters
			// at all.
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
			gdata = mGson.fromJson(rest.getRequest(), ForumListData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// These checks also run after a failure, because the catch falls through; together they
		// turn a failed request and a reply lacking the forums key into the same empty
		// ForumListData.
		if(gdata == null)
		{
			gdata = new ForumListData();
		}
		if(gdata.getForums() == null)
		{
			gdata.setForums(new ArrayList<ForumShortData>());
		}
		return gdata;
	}

	/**
	 * Call forum api to get a page of a forum's posts. Failures are swallowed and give null.
	 *
	 * @param params forum name, from and count
	 */
	public ForumPostListData getForumPosts(final CommentsParams params)
	{
		ForumPostListData gdata = null;
		try
		{
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/forum_posts.json");

			if(params.getForumName() != null)
			{
				rest.addParam("forum_name", params.getForumName());
			}
			if(params.getFrom() != null)
			{
				rest.addParam("from", params.getFrom());
			}
			if(params.getCount() != null)
			{
				rest.addParam("count", params.getCount());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), ForumPostListData.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return gdata;
	}

	/**
	 * Asks whether the logged-in user may post in the forum. No session, a failed request or a
	 * reply without a true "access" all mean no access.
	 *
	 * @param params session id and forum name
	 */
	public boolean hasForumAccess(final BaseParams params)
	{
		boolean access = false;
		try
		{
			// This check sits inside the try, so a null params object is caught as well; without a
			// session no request is made.
			if(params.getSid() == null)
			{
				return access;
			}
			RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/forum_access.json");
			rest.addHeader("Cookie", "rm_sid=" + params.getSid());

			if(params.getForumName() != null)
			{
				rest.addParam("forum_name", params.getForumName());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			JsonObject reply = mGson.fromJson(rest.getRequest(), JsonObject.class);
			// get returns Java null only for a missing key. An explicit JSON null comes back as
			// JsonNull, whose getAsBoolean throws and lands in the catch, leaving access false. A
			// string value such as "true" is parsed as a boolean.
			JsonElement value = reply == null ? null : reply.get("access");
			access = value != null && value.getAsBoolean();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return access;
	}
}

/*
 * Holds a page of forum posts, typed as CommentData entries, with a total count kept as a String
 * and plain getters and setters.
 */
package ru.pelrorex.api.forum.object;

import java.util.List;

import ru.pelrorex.api.comments.object.CommentData;

public class ForumPostListData
{
	private List<CommentData> posts;
	private String total_count;

	public List<CommentData> getPosts()
	{
		return posts;
	}

	public void setPosts(List<CommentData> posts)
	{
		this.posts = posts;
	}

	public String getTotal_count()
	{
		return total_count;
	}

	public void setTotal_count(String total_count)
	{
		this.total_count = total_count;
	}

}

/*
 * Holds a page of blog posts and their total count, where a non-empty lenta array takes precedence
 * over posts.
 */
package ru.pelrorex.api.blog.object;

public class CategoryBlogPosts
{
	public PostData[] posts = new PostData[0];
	public PostData[] lenta = new PostData[0];

	public int total_count = 0;

	public PostData[] getBlogposts()
	{
		if(lenta.length > 0)
		{
			return lenta;
		}
		return posts;
	}

	/**
	 * Sets only posts, so a non-empty lenta still wins in getBlogposts.
	 */
	public void setBlogposts(PostData[] blogposts)
	{
		this.posts = blogposts;
	}

	public int getTotalCount()
	{
		return total_count;
	}

	public void setTotalCount(int total_count)
	{
		this.total_count = total_count;
	}
}

/*
 * Gson target for a reply holding an array of posts under the blogposts key.
 */
package ru.pelrorex.api.blog.object;

public class BlogPosts
{
	/**
	 * Starts empty, so a reply without the key still iterates safely.
	 */
	private PostData[] blogposts = new PostData[0];

	public PostData[] getBlogposts()
	{
		return blogposts;
	}
}

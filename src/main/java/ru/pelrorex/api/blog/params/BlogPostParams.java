/*
 * Holds the post id as a decimal string for the single-post request.
 */
package ru.pelrorex.api.blog.params;

public class BlogPostParams
{
	private String id;

	public String getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = Long.toString(id);
	}
}

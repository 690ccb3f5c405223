package ru.pelrorex.api.blog.params;

import ru.pelrorex.api.BaseParams;

/**
 * Paging, tag filter and session of the blog post lists; everything it sends comes from
 * BaseParams.
 */
public class BlogsParams extends BaseParams
{
}

package ru.pelrorex.api.news.params;

import ru.pelrorex.api.BaseParams;

/**
 * Paging and tag filter of the news list; everything it sends comes from BaseParams.
 */
public class NewsParams extends BaseParams
{
}

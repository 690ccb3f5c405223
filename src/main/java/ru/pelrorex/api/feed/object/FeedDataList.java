/*
 * Gson target for the feed reply, holding one array of items; the array is returned as is and is
 * not copied.
 */
package ru.pelrorex.api.feed.object;

/**
 * The reply of tag_lenta_with_filters.json: the feed items, each parsed by FeedApi's
 * deserializer from its doc_type_id.
 */
public class FeedDataList {
	private FeedData[] feed;

	/**
	 * Null when the reply has no feed key.
	 */
	public FeedData[] getFeed() {
		return feed;
	}
}

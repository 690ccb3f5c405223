/*
 * Holds one feed entry: a set of payload slots of which the deserializer fills at most one, plus
 * display fields such as title, rating and image URL. The entry's kind is worked out lazily from
 * which slot is non-null and then cached. Equality and hashing depend on `id` alone.
 */
package ru.pelrorex.api.feed.object;

import java.util.List;

import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;

public class FeedData {
	/**
	 * Values are assigned only by `initType`. No setter exists for `type`.
	 */
	public static enum Type {
		MATCH, PHOTO, BLOG, ARTICLE, NEWS, PHOTO_GALLERY
	}

	/**
	 * Stays null until the first `getType` call. Setting a payload after that call does not change
	 * the cached value.
	 */
	private Type type;

	private List<TeamProfileMatch> matches;

	private PostData postData;
	private NewsData newsData;
	private PostData articleData;
	private Photo2 photoData;
	private PhotoGallery2 photoGallery;

	private long id;
	private long postTime;
	private String dateFormatted;
	private CharSequence title;
	private int rating;
	private int commentsCount;
	private CharSequence secondaryText;
	private String imageUrl;
	private boolean isMain;

	/**
	 * Kept apart from the numeric `rating`. No method here derives one from the other.
	 */
	private String ratingString;

	public Type getType() {
		if (type == null) {
			initType();
		}
		return type;
	}

	/**
	 * Checks slots in a fixed priority: `matches`, post, photo, article, gallery, with `NEWS` as
	 * the default. For example, an entry with both `postData` and `articleData` set reports
	 * `BLOG`. An entry with no slot set reports `NEWS`, because `newsData` is never inspected.
	 */
	private void initType() {
		if (matches != null) {
			type = Type.MATCH;
		} else if (postData != null) {
			type = Type.BLOG;
		} else if (photoData != null) {
			type = Type.PHOTO;
		} else if (articleData != null) {
			type = Type.ARTICLE;
		} else if (photoGallery != null){
			type = Type.PHOTO_GALLERY;
		} else {
			type = Type.NEWS;
		}
	}

	public PhotoGallery2 getPhotoGallery() {
		return photoGallery;
	}

	public void setPhotoGallery(PhotoGallery2 photoGallery) {
		this.photoGallery = photoGallery;
	}

	public List<TeamProfileMatch> getMatches() {
		return matches;
	}

	public void setMatches(List<TeamProfileMatch> matches) {
		this.matches = matches;
	}

	public PostData getPostData() {
		return postData;
	}

	public void setPostData(PostData postData) {
		this.postData = postData;
	}

	public NewsData getNewsData() {
		return newsData;
	}

	public void setNewsData(NewsData newsData) {
		this.newsData = newsData;
	}

	public PostData getArticleData() {
		return articleData;
	}

	public void setArticleData(PostData articleData) {
		this.articleData = articleData;
	}

	public Photo2 getPhotoData() {
		return photoData;
	}

	public void setPhotoData(Photo2 photo) {
		this.photoData = photo;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public String getDateFormatted() {
		return dateFormatted;
	}

	public void setDateFormatted(String dateFormatted) {
		this.dateFormatted = dateFormatted;
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public CharSequence getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(CharSequence secondaryText) {
		this.secondaryText = secondaryText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	public String getRatingString() {
		return ratingString;
	}

	public void setRatingString(String ratingString) {
		this.ratingString = ratingString;
	}

	/**
	 * Two entries with the same `id` are equal even when their payloads differ.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o
				|| o instanceof FeedData && id == ((FeedData) o).id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit `id` into an int by XOR-ing its high and low halves. For example, `id =
		// 0x100000001` gives `0x100000000` after the XOR, which casts to 0.
		return (int) (id ^ id >>> 32);
	}

	@Override
	public String toString() {
		// Reads the `type` field directly rather than calling `getType`, so it prints null until
		// `getType` has been called. `photoGallery` and `ratingString` are not printed.
		return "FeedData{" + "type=" + type + ", matches=" + matches
				+ ", postData=" + postData + ", newsData=" + newsData
				+ ", articleData=" + articleData + ", photoData=" + photoData
				+ ", id=" + id + ", postTime=" + postTime
				+ ", dateFormatted='" + dateFormatted + '\'' + ", title="
				+ title + ", rating=" + rating + ", commentsCount="
				+ commentsCount + ", secondaryText=" + secondaryText
				+ ", imageUrl='" + imageUrl + '\'' + ", isMain=" + isMain + '}';
	}
}

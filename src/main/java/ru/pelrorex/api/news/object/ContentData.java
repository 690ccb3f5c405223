/*
 * A mutable, Parcelable holder for one content item, whatever its source type. Each field has a
 * plain setter and getter. The Parcel constructor and writeToParcel serialise every field in one
 * fixed sequence, with booleans as bytes and the category reduced to its name. CREATOR is what
 * Android uses to rebuild instances from a Parcel.
 */
package ru.pelrorex.api.news.object;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelrorex.api.BaseData;
import ru.pelrorex.api.category.object.CategoryData;

/**
 * The display shape shared by news, materials, blog posts, photos and galleries. CommonUtils fills
 * it from the parsed items; the posted time is kept in milliseconds, as the items' getters give it.
 */
public class ContentData extends BaseData
{
	private long id;
	private int category_id;
	private CategoryData category;
	/**
	 * The empty-string and empty-array defaults apply only to objects built with the no-argument
	 * constructor; the Parcel constructor overwrites them with whatever was written, including
	 * null.
	 */
	private String title = "";
	private String content = "";
	private String link;
	private String image_thumb;
	private String image_top;
	private String[] authors = new String[0];
	private String post_id;
	private int comment_count;
	private long posted_time;
	/**
	 * main and is_main are two separate flags kept side by side; both are copied through the
	 * Parcel unchanged, and nothing here reconciles them.
	 */
	private boolean main;
	private int is_main;
	private int rate_total;
	private int rate_plus;
	private int rate_minus;
	private boolean can_vote;
	private String user_name;
	private long user_id;
	private String blog_id;
	private String blog_name;
	private String blog_title;
	private boolean interactive_content;

	public ContentData()
	{
	}

	@Override
	public Long getId()
	{
		// The long field is boxed on return, so this never gives null, and a fresh item reports 0.
		return id;
	}

	/**
	 * A null id fails on unboxing.
	 */
	public void setId(Long id)
	{
		this.id = id;
	}

	@Override
	public int getCategoryId()
	{
		return category_id;
	}

	public void setCategoryId(int category_id)
	{
		this.category_id = category_id;
	}

	/**
	 * Set only for blog posts, whose blog stands in for the category; null otherwise.
	 */
	public CategoryData getCategory()
	{
		return category;
	}

	public void setCategory(CategoryData category)
	{
		this.category = category;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	@Override
	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getImageThumb()
	{
		return image_thumb;
	}

	public void setImageThumb(String image_thumb)
	{
		this.image_thumb = image_thumb;
	}

	public String getImage_top()
	{
		return image_top;
	}

	public void setImage_top(String image_top)
	{
		this.image_top = image_top;
	}

	@Override
	public String[] getAuthors()
	{
		return authors;
	}

	public void setAuthors(String[] authors)
	{
		this.authors = authors;
	}

	@Override
	public String getPostId()
	{
		return post_id;
	}

	public void setPostId(String post_id)
	{
		this.post_id = post_id;
	}

	@Override
	public int getCommentCount()
	{
		return comment_count;
	}

	@Override
	public void setCommentCount(int comment_count)
	{
		this.comment_count = comment_count;
	}

	/**
	 * Milliseconds, stored as given.
	 */
	@Override
	public long getPostedTime()
	{
		return posted_time;
	}

	public void setPostedTime(long posted_time)
	{
		// No conversion happens here, so callers must pass milliseconds. A seconds value such as
		// 1600000000 would be read as about 18.5 days after the epoch, which shows as January
		// 1970.
		this.posted_time = posted_time;
	}

	public boolean isMain()
	{
		return main;
	}

	public void setMain(boolean main)
	{
		this.main = main;
	}

	public int getIs_main()
	{
		return is_main;
	}

	public void setIs_main(int is_main)
	{
		this.is_main = is_main;
	}

	@Override
	public int getRateTotal()
	{
		return rate_total;
	}

	@Override
	public void setRateTotal(int rate_total)
	{
		this.rate_total = rate_total;
	}

	@Override
	public int getRatePlus()
	{
		return rate_plus;
	}

	@Override
	public void setRatePlus(int rate_plus)
	{
		this.rate_plus = rate_plus;
	}

	@Override
	public int getRateMinus()
	{
		return rate_minus;
	}

	@Override
	public void setRateMinus(int rate_minus)
	{
		this.rate_minus = rate_minus;
	}

	public boolean isCanVote()
	{
		return can_vote;
	}

	public void setCanVote(boolean can_vote)
	{
		this.can_vote = can_vote;
	}

	@Override
	public String getUserName()
	{
		return user_name;
	}

	public void setUserName(String user_name)
	{
		this.user_name = user_name;
	}

	public long getUserId()
	{
		return user_id;
	}

	public void setUserId(long user_id)
	{
		this.user_id = user_id;
	}

	public String getBlogId()
	{
		return blog_id;
	}

	public void setBlogId(String blog_id)
	{
		this.blog_id = blog_id;
	}

	public String getBlogName()
	{
		return blog_name;
	}

	public void setBlogName(String blog_name)
	{
		this.blog_name = blog_name;
	}

	public String getBlogTitle()
	{
		return blog_title;
	}

	public void setBlogTitle(String blog_title)
	{
		this.blog_title = blog_title;
	}

	/**
	 * Interactive content is not rendered in the app; the details screen offers its link instead.
	 */
	public boolean isInteractiveContent()
	{
		return interactive_content;
	}

	public void setInteractiveContent(boolean interactive_content)
	{
		this.interactive_content = interactive_content;
	}

	/**
	 * The read order must match writeToParcel exactly. Only the category's name is kept, so a
	 * category comes back with id 0.
	 */
	public ContentData(Parcel in)
	{
		id = in.readLong();
		category_id = in.readInt();
		String categoryName = in.readString();
		// A null name restores a null category; any other name, even an empty one, yields a new
		// CategoryData built from the name alone.
		category = categoryName == null ? null : new CategoryData(categoryName);
		title = in.readString();
		content = in.readString();
		link = in.readString();
		image_thumb = in.readString();
		image_top = in.readString();
		// createStringArray gives null when writeToParcel wrote a null authors array, so the
		// empty-array default does not survive a round trip of a null.
		authors = in.createStringArray();
		post_id = in.readString();
		comment_count = in.readInt();
		posted_time = in.readLong();
		// Booleans travel as one byte each; any value other than 1 reads back as false.
		main = in.readByte() == 1;
		is_main = in.readInt();
		rate_total = in.readInt();
		rate_plus = in.readInt();
		rate_minus = in.readInt();
		can_vote = in.readByte() == 1;
		user_name = in.readString();
		user_id = in.readLong();
		blog_id = in.readString();
		blog_name = in.readString();
		blog_title = in.readString();
		interactive_content = in.readByte() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Adding, removing or reordering a write needs the same change in ContentData(Parcel);
		// otherwise later fields are read from the wrong bytes, and values shift silently or the
		// read fails.
		dest.writeLong(id);
		dest.writeInt(category_id);
		// A null written here makes the reader leave category null rather than build an empty
		// CategoryData.
		dest.writeString(category == null ? null : category.getName());
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(link);
		dest.writeString(image_thumb);
		dest.writeString(image_top);
		dest.writeStringArray(authors);
		dest.writeString(post_id);
		dest.writeInt(comment_count);
		dest.writeLong(posted_time);
		dest.writeByte((byte)(main ? 1 : 0));
		dest.writeInt(is_main);
		dest.writeInt(rate_total);
		dest.writeInt(rate_plus);
		dest.writeInt(rate_minus);
		dest.writeByte((byte)(can_vote ? 1 : 0));
		dest.writeString(user_name);
		dest.writeLong(user_id);
		dest.writeString(blog_id);
		dest.writeString(blog_name);
		dest.writeString(blog_title);
		dest.writeByte((byte)(interactive_content ? 1 : 0));
	}

	/**
	 * Android finds this static field by name to rebuild items from a Parcel; newArray supplies
	 * typed arrays of ContentData.
	 */
	public static final Parcelable.Creator<ContentData> CREATOR = new Parcelable.Creator<ContentData>()
	{
		public ContentData createFromParcel(Parcel in)
		{
			return new ContentData(in);
		}

		public ContentData[] newArray(int size)
		{
			return new ContentData[size];
		}
	};
}

/*
 * Represents one photo with gallery, comment and rating fields, overriding the BaseData getters
 * and setters it carries and serializing itself through Parcel. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and CREATOR builds instances through that
 * constructor.
 */
package ru.pelrorex.api.photo.object;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelrorex.api.BaseData;

public class PhotoData extends BaseData
{
	@Override
	public void setCommentCount(int comment_count)
	{
		this.comment_count = comment_count;
	}

	public void setGalleryId(int gallery_id)
	{
		this.gallery_id = gallery_id;
	}

	public void setGalleryTitle(String gallery_title)
	{
		this.gallery_title = gallery_title;
	}

	public void setPostedTime(long posted_time)
	{
		this.posted_time = posted_time;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setContent(final String text)
	{
		content = text;
	}
	/**
	 * A null Long throws NullPointerException when unboxed into the long field.
	 */
	public void setId(Long id)
	{
		this.id = id;
	}
	private long id = 0;
	private String image = "";
	private String image_thumb = "";
	private String content = "";
	private int comment_count = 0;
	private int gallery_id = 0;
	private String gallery_title = "";
	// stored in seconds, exposed in milliseconds by getPostedTime()
	private long posted_time = 0;
	/**
	 * Starts at -1 while rate_plus and rate_minus start at 0, so a fresh object reports -1 until a
	 * value is set.
	 */
	private int rate_total = -1;
	private int rate_plus = 0;
	private int rate_minus = 0;
	private boolean can_vote = false;

	@Override
	public Long getId()
	{
		return id;
	}

	public String getImage()
	{
		return image;
	}

	public String getContent()
	{
		return content;
	}

	@Override
	public int getCommentCount()
	{
		return comment_count;
	}

	public int getGalleryId()
	{
		return gallery_id;
	}

	public String getGalleryTitle()
	{
		return gallery_title;
	}

	@Override
	public long getPostedTime()
	{
		return posted_time * 1000;
	}

	/**
	 * Divides by 1000 with integer division; e.g. 1234567 stores 1234, and getPostedTime then
	 * returns 1234000. A null Integer throws on unboxing.
	 */
	public void setPostedTime(Integer postedTime)
	{
		posted_time = postedTime / 1000;
	}

	public int getRateTotal()
	{
		return rate_total;
	}

	public void setRateTotal(int rate_total)
	{
		this.rate_total = rate_total;
	}

	public int getRatePlus()
	{
		return rate_plus;
	}

	public void setRatePlus(int rate_plus)
	{
		this.rate_plus = rate_plus;
	}

	public int getRateMinus()
	{
		return rate_minus;
	}

	public void setRateMinus(int rate_minus)
	{
		this.rate_minus = rate_minus;
	}
	
	public boolean isCanVote() {
		return can_vote;
	}

	public void setCanVote(boolean can_vote) {
		this.can_vote = can_vote;
	}

	public PhotoData()
	{
	}

	public PhotoData(Parcel in)
	{
		// The long read here is boxed to call setId(Long). The read order must stay in step with
		// writeToParcel, or every later field shifts.
		setId(in.readLong());
		setImage(in.readString());
		setContent(in.readString());
		setCommentCount(in.readInt());
		setGalleryId(in.readInt());
		setGalleryTitle(in.readString());
		// readLong returns a long, so this calls setPostedTime(long) and stores the value as is,
		// not the Integer overload that divides by 1000.
		setPostedTime(in.readLong());
		setRateTotal(in.readInt());
		setRatePlus(in.readInt());
		setRateMinus(in.readInt());
		// Any byte other than 1 reads as false.
		setCanVote(in.readByte() == 1 ? true : false);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(getId());
		dest.writeString(getImage());
		dest.writeString(getContent());
		dest.writeInt(getCommentCount());
		dest.writeInt(getGalleryId());
		dest.writeString(getGalleryTitle());
		// Writes the raw field rather than getPostedTime(), which would multiply the value by 1000
		// again on each round trip.
		dest.writeLong(posted_time);
		dest.writeInt(getRateTotal());
		dest.writeInt(getRatePlus());
		dest.writeInt(getRateMinus());
		dest.writeByte((byte)(isCanVote() ? 1 : 0));
	}

	public static final Parcelable.Creator<PhotoData> CREATOR = new Parcelable.Creator<PhotoData>()
	{
		public PhotoData createFromParcel(Parcel in)
		{
			return new PhotoData(in);
		}

		public PhotoData[] newArray(int size)
		{
			return new PhotoData[size];
		}
	};
	public String getImageThumb()
	{
		return this.image_thumb;
	}

	public void setImageThumb(String image_thumb)
	{
		this.image_thumb = image_thumb;
	}
}

/*
 * Defines a Parcelable base for content items. Every getter here returns a zero, 0L or null
 * default, and the setters and writeToParcel do nothing, so a subclass such as PhotoData overrides
 * only the fields it carries and inherits the defaults for the rest.
 */
package ru.pelrorex.api;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseData implements Parcelable
{

	public Long getId()
	{
		return 0L;
	}

	public int getCategoryId()
	{
		return 0;
	}

	public long getPostedTime()
	{
		return 0L;
	}

	public int getCommentCount()
	{
		return 0;
	}

	public int getRateTotal()
	{
		return 0;
	}

	public int getRatePlus()
	{
		return 0;
	}

	public int getRateMinus()
	{
		return 0;
	}
	
	public String getTitle()
	{
		return null;
	}

	public String getLink()
	{
		return null;
	}
	public String getUserName()
	{
		return null;
	}

	public String[] getAuthors()
	{
		return null;
	}
	public String getContent()
	{
		return null;
	}

	public String getImage()
	{
		return null;
	}

	public String getPostId()
	{
		return null;
	}

	public void setCommentCount(int commentCount)
	{
	}

	public void setRateTotal(int rate_total)
	{
	}

	public void setRatePlus(int rate_plus)
	{
	}

	public void setRateMinus(int rate_minus)
	{
	}

	public String getForumName()
	{
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes nothing, so an object that does not override this produces an empty parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

}

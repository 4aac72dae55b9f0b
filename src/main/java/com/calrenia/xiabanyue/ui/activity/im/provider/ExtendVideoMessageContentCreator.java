/*
 * Recreates ExtendVideoMessageContent objects during Android parceling. createFromParcel builds
 * one through its Parcel constructor, and newArray returns a typed ExtendVideoMessageContent array
 * of the requested size.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final
class ExtendVideoMessageContentCreator
implements Parcelable.Creator
{
	public ExtendVideoMessageContent parseParcel(Parcel source)
	{
		return new ExtendVideoMessageContent(source);
	}

	public ExtendVideoMessageContent[] createArray(int size)
	{
		return new ExtendVideoMessageContent[size];
	}

	@Override
	public Object createFromParcel(Parcel in)
	{
		return parseParcel(in);
	}

	@Override
	public Object[] newArray(int size)
	{
		return createArray(size);
	}
}

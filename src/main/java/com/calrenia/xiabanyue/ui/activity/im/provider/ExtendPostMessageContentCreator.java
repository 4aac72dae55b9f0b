/*
 * Recreates ExtendPostMessageContent from a Parcel by calling its Parcel constructor, and supplies
 * typed arrays of the given size, as Parcelable.Creator requires.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendPostMessageContentCreator implements Parcelable.Creator<ExtendPostMessageContent> {
    @Override
    public ExtendPostMessageContent createFromParcel(Parcel source) {
        return new ExtendPostMessageContent(source);
    }

    @Override
    public ExtendPostMessageContent[] newArray(int size) {
        return new ExtendPostMessageContent[size];
    }
}

/*
 * Rebuilds ExtendGiftMessageContent objects from a Parcel through its Parcel constructor, and
 * makes typed arrays of the requested size, as Parcelable.Creator requires.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendGiftMessageContentCreator implements Parcelable.Creator<ExtendGiftMessageContent> {
    @Override
    public ExtendGiftMessageContent createFromParcel(Parcel source) {
        return new ExtendGiftMessageContent(source);
    }

    @Override
    public ExtendGiftMessageContent[] newArray(int size) {
        return new ExtendGiftMessageContent[size];
    }
}

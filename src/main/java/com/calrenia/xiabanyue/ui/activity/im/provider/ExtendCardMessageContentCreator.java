/*
 * Rebuilds ExtendCardMessageContent objects from a Parcel through that class's Parcel constructor,
 * and allocates typed arrays, as the Android Parcelable.Creator contract requires.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendCardMessageContentCreator implements Parcelable.Creator<ExtendCardMessageContent> {


    @Override
    public ExtendCardMessageContent createFromParcel(Parcel source) {
        return new ExtendCardMessageContent(source);
    }

    @Override
    public ExtendCardMessageContent[] newArray(int size) {
        return new ExtendCardMessageContent[size];
    }
}

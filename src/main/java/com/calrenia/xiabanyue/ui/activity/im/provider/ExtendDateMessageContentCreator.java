/*
 * Rebuilds ExtendDateMessageContent objects from a Parcel through that class's Parcel constructor,
 * and allocates typed arrays, as the Android Parcelable.Creator contract requires.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendDateMessageContentCreator implements Parcelable.Creator<ExtendDateMessageContent> {


    @Override
    public ExtendDateMessageContent createFromParcel(Parcel source) {
        return new ExtendDateMessageContent(source);
    }

    @Override
    public ExtendDateMessageContent[] newArray(int size) {
        return new ExtendDateMessageContent[size];
    }
}

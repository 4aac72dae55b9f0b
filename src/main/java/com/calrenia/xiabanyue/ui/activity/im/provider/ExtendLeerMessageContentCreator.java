/*
 * Parcelable.Creator for ExtendLeerMessageContent: createFromParcel delegates to the content's
 * Parcel constructor, and newArray returns an empty typed array of the given size.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendLeerMessageContentCreator implements Parcelable.Creator<ExtendLeerMessageContent> {
    @Override
    public ExtendLeerMessageContent createFromParcel(Parcel source) {
        return new ExtendLeerMessageContent(source);
    }

    @Override
    public ExtendLeerMessageContent[] newArray(int size) {
        return new ExtendLeerMessageContent[size];
    }
}

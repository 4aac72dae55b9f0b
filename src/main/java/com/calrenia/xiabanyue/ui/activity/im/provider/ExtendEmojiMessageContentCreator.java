package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory that rebuilds ExtendEmojiMessageContent through its Parcel constructor.
 */
final class ExtendEmojiMessageContentCreator implements Parcelable.Creator<ExtendEmojiMessageContent> {

    @Override
    public ExtendEmojiMessageContent createFromParcel(Parcel source) {
        return new ExtendEmojiMessageContent(source);
    }

    @Override
    public ExtendEmojiMessageContent[] newArray(int size) {
        return new ExtendEmojiMessageContent[size];
    }
}

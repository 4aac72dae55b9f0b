/*
 * Parcelable.Creator for ExtendTruthMessageContent: each parcel goes to the content's Parcel
 * constructor, and newArray returns an empty array of the requested size.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtendTruthMessageContentCreator implements Parcelable.Creator<ExtendTruthMessageContent> {
    @Override
    public ExtendTruthMessageContent createFromParcel(Parcel source) {
        return new ExtendTruthMessageContent(source);
    }

    @Override
    public ExtendTruthMessageContent[] newArray(int size) {
        return new ExtendTruthMessageContent[size];
    }
}

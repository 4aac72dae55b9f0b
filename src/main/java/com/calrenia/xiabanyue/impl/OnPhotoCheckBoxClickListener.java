/*
 * Callback for a photo's check box, given the photo whose box was clicked.
 */
package com.calrenia.xiabanyue.impl;

import com.calrenia.xiabanyue.photo.PhotoModel;

public interface OnPhotoCheckBoxClickListener {

    void onClickCheck(PhotoModel photoModel);
}

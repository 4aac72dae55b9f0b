/*
 * Callback fired when an avatar in a list item is clicked, given that user's code.
 */
package com.calrenia.xiabanyue.impl;

public interface OnItemAvatarClickListener {

	void OnClickAvatar(String userCode);
}

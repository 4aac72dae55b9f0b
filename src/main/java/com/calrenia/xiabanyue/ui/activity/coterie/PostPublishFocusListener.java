/*
 * Updates the publish screen's input state when the title or content field gains focus.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.R;

class PostPublishFocusListener implements View.OnFocusChangeListener {

    final PostPublishActivity activity;

    PostPublishFocusListener(PostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus, panelState is set to 1 and both the photo and emoji panels are hidden, so
            // neither panel stays open over the field being typed in.
            activity.panelState = 1;
            activity.photoPanel.setVisibility(View.GONE);
            activity.facePanel.setVisibility(View.GONE);
            // swap the toolbar icons to match the focused input field
            switch (v.getId()) {
                // pickerMode written here tells PostPublishEmojiSelectedListener which field to
                // edit.
                case R.id.editText_title:
                    activity.pickerMode = 1;
                    activity.photoToggle.setImageResource(R.drawable.post_photo_title_focus);
                    activity.cameraButton.setImageResource(R.drawable.post_camera_title_focus);
                    activity.emojiToggle.setImageResource(R.drawable.post_emoji_toggle);
                    break;
                case R.id.editText_content:
                    activity.pickerMode = 2;
                    activity.photoToggle.setImageResource(R.drawable.post_photo_content_focus);
                    activity.cameraButton.setImageResource(R.drawable.post_camera_content_focus);
                    activity.emojiToggle.setImageResource(R.drawable.post_emoji_toggle);
                    break;
                default:
                    // Any other view resets pickerMode to 0 without changing icons; losing focus
                    // changes nothing at all.
                    activity.pickerMode = 0;
                    break;
            }
        }
    }
}

/*
 * Keeps the post screen's face container and the soft keyboard from showing together. Gaining
 * focus resets the toggle icon, hides the face container and toggles the keyboard. Losing focus
 * passes the view to the activity's hideInputMethodManager.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calrenia.xiabanyue.R;

class PostInputFocusListener implements View.OnFocusChangeListener {
    final PostDetailActivity activity;

    PostInputFocusListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if(hasFocus){
            activity.faceToggleButton.setImageResource(R.drawable.post_face_toggle);
            activity.faceContainer.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, with no show flags and
            // HIDE_NOT_ALWAYS as the hide flag, so it opens the keyboard only if it is hidden at
            // that moment.
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            activity.hideInputMethodManager(view);
        }
    }
}

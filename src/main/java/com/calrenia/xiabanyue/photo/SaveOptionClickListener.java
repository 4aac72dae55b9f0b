/*
 * Handles the choices in ImagePreviewActivity's long-press dialog: the dialog closes on any
 * choice, and position 1 loads the pressed image so SaveImageCallback can save the loaded bitmap.
 */
package com.calrenia.xiabanyue.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

class SaveOptionClickListener implements AdapterView.OnItemClickListener {

    final ImagePreviewActivity activity;
    final ListDialog dialog;
    final String path;

    SaveOptionClickListener(ImagePreviewActivity activity, ListDialog dialog, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        switch(position) {
            case 0:
                break;
            case 1:
                // The new ImageView is never shown; it only gives BitmapUtils a target to load
                // into so the callback receives the bitmap.
                new BitmapUtils(activity).display(new ImageView(activity), path, new SaveImageCallback(this));
                break;
        }
    }
}

/*
 * Item click handler for the photo-source list dialog: it closes the dialog, then either prepares
 * the activity and opens the image wall for a result, or starts photo capture.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

class PhotoPickItemListener implements AdapterView.OnItemClickListener {
    final AvatarActivity activity;
    final ListDialog dialog;

    PhotoPickItemListener(AvatarActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before any branch runs, so it closes even for a row outside the
        // two handled positions.
        dialog.dismiss();

        // Row 0 opens the image wall and row 1 takes a photo; any other position does nothing.
        switch (position) {
            case 0:
                activity.preparePhotoPick();

                Intent intent = new Intent(activity, ImageWallActivity.class);
                // The result comes back to the activity's onActivityResult under request code 102,
                // so that code must match what the activity checks there.
                activity.startActivityForResult(intent, 102);
                break;
            case 1:
                activity.takePhoto();
                break;
        }
    }
}

/*
 * Item click handler for the options dialog of one picture. Row 0 opens a preview at the picture's
 * list position, and row 1 asks the picture API to delete it, with the result returned through the
 * activity's handler.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

class UserPictureItemListener implements AdapterView.OnItemClickListener {
    final UserPictureActivity activity;
    final ListDialog dialog;
    /**
     * The picture's position in the activity's list, captured at construction; distinct from the
     * dialog row p passed to onItemClick.
     */
    final int position;
    final BlogModel model;

    UserPictureItemListener(UserPictureActivity activity, ListDialog dialog, int position, BlogModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        // The dialog is dismissed first, so it closes even for an unhandled row.
        dialog.dismiss();

        switch (p) {
            case 0:
                activity.showPreview(position, model);
                break;
            case 1:
                // Deletion uses the image code; the list is not changed here and any update must
                // come from the handler's reply.
                PictureApi.getInstance().deleteBlogPicture(model.getImgCode(), activity.handler);
                break;
        }
    }
}

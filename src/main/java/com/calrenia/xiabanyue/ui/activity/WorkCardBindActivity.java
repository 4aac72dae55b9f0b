/*
 * Lets the user view the state of a work-card photo and upload a new one. initData asks PictureApi
 * for the current card, and handleMessage receives the reply as code 8004 and passes it to
 * showCardStatus, which picks the views by the card's status. Picking a photo, from the picker
 * result or from a Uri, stores its path in imagePath and shows a submit action. uploadCard starts
 * a thread running the upload task. handleMessage treats 8001 as a finished upload and 1002 or
 * 8002 as failures.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.model.WorkCardModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class WorkCardBindActivity extends AvatarActivity {

    /**
     * Local file path of the last picked image, shared with the upload task; uploadCard does
     * nothing while it is null or empty.
     */
    String imagePath;

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.card_image)
    private SimpleDraweeView previewImage;

    @ViewInject(R.id.add_card_image)
    private ImageView addImageView;

    @ViewInject(R.id.progress_view)
    private View progressView;

    @ViewInject(R.id.empty_card)
    private View emptyView;

    @ViewInject(R.id.card_status)
    private TextView statusText;

    @OnClick(R.id.add_card_image)
    final void onButtonPickerClick(View view) {
        showPhotoPicker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_card_bind;
    }

    @Override
    public void handleError(com.android.volley.VolleyError error) {
        // Maps the Volley error subclass to a string resource. Any other error falls back to its
        // own message text.
        String msg = "";
        if (error instanceof com.android.volley.NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            msg = getResources().getString(R.string.error_auth);
        } else if (error instanceof com.android.volley.ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else {
            msg = error.getMessage();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    public void onPhotosSelected(String[] paths) {
        // Only the first path is shown, because preparePhotoPick turns multi-select off.
        if (paths != null)
            showPickedImage(paths[0]);
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.work_card_bind);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.back, new WorkCardBindBackListener(this)));
        // The progress view stays hidden until showCardStatus runs with the loaded card.
        progressView.setVisibility(View.GONE);
        showLoadingDialog(getString(R.string.loading));
        // The reply arrives through handler and is processed in handleMessage, which also
        // dismisses the loading dialog.
        PictureApi.getInstance().getWorkCard(handler);
    }

    @Override
    public void onPhotoUri(Uri uri) {
        String path = getPathFromUri(uri);
        showPickedImage(path);

    }

    @Override
    public void preparePhotoPick() {
        SelectedImages.getInstance().setMultiSelect(false);
    }

    private void showPickedImage(String path) {
        LogUtils.d("path:" + path);
        imagePath = path;

        previewImage.setImageURI(Uri.parse("file://" + path));
        previewImage.setVisibility(View.VISIBLE);
        addImageView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        // Any earlier actions, such as the update action added for status 2, are replaced by a
        // single submit action.
        actionBar.clearActions();
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.action_btn_submit,
                new WorkCardBindSubmitListener(this)));

    }

    final void uploadCard() {
        // Nothing happens when no image has been picked. Otherwise a loading dialog covers the
        // upload, which runs on a new thread instead of the UI thread.
        if (!TextUtils.isEmpty(imagePath)) {
            showLoadingDialog(getString(R.string.card_uploading));
            Thread thread = new Thread(new WorkCardBitmapUploadTask(this));
            thread.start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class sees every message first, and any code not listed below is ignored here.
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // After an upload the submit action is removed and the text reads as waiting for
            // audit, the same text status 1 shows in showCardStatus.
            case 8001:// upload finished
                dismissLoadingDialog();
                ToastUtils.show(this, R.string.card_upload_success);
                actionBar.clearActions();
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.card_wait_audit);
                break;
            case 1002:
            // Both failure codes expect a VolleyError in obj, which is cast before being passed
            // on.
            case 8002:// request failed
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            case 8004:// work card loaded
                dismissLoadingDialog();
                ResponseList pcards = (ResponseList) msg.obj;
                // Only the first list element is taken as the card. An empty or missing list
                // leaves card null, which leads to the empty state.
                List data = pcards.data;
                WorkCardModel card = null;
                if (data != null && data.size() > 0) {
                    card = (WorkCardModel) data.get(0);
                }
                showCardStatus(card);
                break;
        }
    }

    private void showCardStatus(WorkCardModel card) {
        // The progress view becomes visible on every call, whatever card is passed in.
        progressView.setVisibility(View.VISIBLE);
        if (card != null) {
            LogUtils.d(card.toString());
            switch (card.getStatus()) {
                // Status 1 shows the stored image with the waiting-for-audit text and removes all
                // actions. The image is only set when its url is non-empty.
                case 1:
                    addImageView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.card_wait_audit);
                    emptyView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(card.getImage())) {
                        previewImage.setImageURI(Uri.parse(card.getImage()));
                    }
                    actionBar.clearActions();

                    break;
                // Status 2 shows the stored image with the checked text and replaces the actions
                // with a single card-update text action.
                case 2:
                    addImageView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.card_checked);
                    emptyView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(card.getImage())) {
                        previewImage.setImageURI(Uri.parse(card.getImage()));
                    }
                    actionBar.clearActions();
                    actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.card_update_card,
                            new WorkCardPickerListener(this)));

                    break;
                // Any other status gets the same add-button and empty-view layout as a missing
                // card, so a status of 0 or 3, for example, lands here.
                default:
                    addImageView.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            addImageView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Shows a chat's settings, opened by a URI with a targetId query and the conversation type as its
 * last path segment. For a group it requests circle info; the reply then shows the name, the
 * avatar and the quit button. The name row opens TextInputActivity, and the avatar row, enabled
 * only for the creator, uses the photo picker and cropping inherited from AvatarActivity. Both
 * edits go through GroupApi.updateCommunity, and handleMessage reacts to each server reply by
 * code.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.event.ValueHolder;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.AvatarActivity;
import com.calrenia.xiabanyue.ui.activity.TextInputActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.bitmap.BitmapScaler;
import com.calrenia.xiabanyue.util.ImageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.UpdateGroupResp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.Locale;

public class ConversationSettingActivity extends AvatarActivity implements View.OnClickListener {

    /**
     * View references looked up in onCreate. The name and avatar rows are made visible and given
     * click listeners only when the 2005 reply arrives.
     */
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private Button quitButton;
    private RelativeLayout nameLayout;
    private RelativeLayout avatarLayout;


    /**
     * Id from the URI. Its first character is dropped to form the id sent to the server; for
     * example "x42" becomes "42".
     */
    private String targetId;
    private Conversation.ConversationType conversationType;

    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    /**
     * A null id sends an empty group id; otherwise the first character is stripped, as elsewhere
     * in this class.
     */
    private void quitGroup(String id) {
        String groupId = "";
        if (id != null) {
            groupId = id.substring(1, id.length());
        }
        GroupApi.getInstance().quitCommunity(groupId, handler);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_setting;
    }

    @Override
    public void onImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap resultBitmap = BitmapScaler.scale(bitmap);
            avatarView.setImageBitmap(resultBitmap);
            String id = "";
            // An id of length one or less leaves id empty instead of calling substring.
            if (targetId != null && targetId.length() > 1) {
                id = targetId.substring(1, targetId.length());
            }
            String path = ImageUtils.saveBitmapToFile(bitmap);
            GroupApi.getInstance().updateCommunity(id, null, path, handler);
        }
    }

    @Override
    public void handleError(com.android.volley.VolleyError err) {

        String message;
        if (err instanceof com.android.volley.NetworkError) {
            message = getResources().getString(R.string.error_network_check);
        } else if (err instanceof com.android.volley.ServerError) {
            message = getResources().getString(R.string.error_server_abnormal);
        } else if (err instanceof com.android.volley.AuthFailureError) {
            message = getResources().getString(R.string.error_auth_failed);
        } else if (err instanceof com.android.volley.ParseError) {
            message = getResources().getString(R.string.error_data_parse);
        } else {
            message = err.getMessage();
        }
        ToastUtils.show(this, message);
    }


    @Override
    public void onPhotosSelected(String[] picPaths) {
        // Only the first path is cropped; preparePhotoPick switches the picker to single selection.
        if (picPaths != null)
            cropImage(Uri.parse("file://" + picPaths[0]));
    }


    @Override
    public void onPhotoUri(Uri uri) {
        cropImage(Uri.parse("file://" + getPathFromUri(uri)));
    }

    @Override
    public void preparePhotoPick() {
        SelectedImages.getInstance().setMultiSelect(false);
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes are handled first and the superclass is called last, even after finish().
        switch (msg.what) {

            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            // 2005 means circle info has loaded. The name row always becomes clickable, but the
            // avatar row only for the creator. Null data leaves the screen unchanged.
            case 2005:

                ResponseObject<GetCircleInfoResp> response = (ResponseObject<GetCircleInfoResp>) msg.obj;
                if (response.data != null) {
                    quitButton.setText("退出群组");
                    nameView.setText(response.data.circle.getName());
                    avatarView.setImageURI(Uri.parse(response.data.circle.getPicUrl()));
                    avatarLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    nameLayout.setOnClickListener(this);
                    if (response.data.isCreator()) {
                        avatarLayout.setOnClickListener(this);
                    }
                    quitButton.setVisibility(View.VISIBLE);
                }
                break;
            // 12001 means the quit succeeded. The conversation is removed locally and RESULT_OK is
            // set before finishing, so the caller can react.
            case 12001:
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance().getRongIMClient().removeConversation(conversationType, targetId);
                }
                setResult(RESULT_OK);
                finish();
                break;
            // 12007 means an update succeeded. The current name is posted as a ValueHolder, which
            // ConversationActivity shows as its title. The IM group cache is then refreshed with
            // that name and the returned picture path; an empty path gives a null URI.
            case 12007:
                ToastUtils.show(this,"保存成功");

                eventBus.post(new ValueHolder(nameView.getText().toString().trim()));
                ResponseObject<UpdateGroupResp> resp = (ResponseObject<UpdateGroupResp>) msg.obj;
                String path = resp.data.getPicPath();
                Uri uri = null;
                if (!TextUtils.isEmpty(path)) {
                     uri = Uri.parse(path);
                }
                Group group = new Group(targetId,nameView.getText().toString().trim(),uri);
                RongIM.getInstance().refreshGroupInfoCache(group);
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled. Request 0 is the name editor: the returned text is shown
        // and sent as the new name with a null picture. Missing data makes the name empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String result = "";
                if (data != null) {
                    result = data.getStringExtra("text");
                }
                nameView.setText(result);
                String id = "";
                if (targetId != null && targetId.length() > 1) {
                    id = targetId.substring(1, targetId.length());
                }
                GroupApi.getInstance().updateCommunity(id, result, null, handler);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                Intent intent = new Intent(this, TextInputActivity.class);
                intent.putExtra("title", "群组名称");
                intent.putExtra("hint", "请输入群组名称");
                intent.putExtra("text", nameView.getText().toString().trim());
                // The editor limits input to 30 characters and refuses an empty name, showing the
                // message given below.
                intent.putExtra("maxLength", 30);
                intent.putExtra("isNullable", false);
                intent.putExtra("isNullInputErrorMsg", "没有输入群组名称，请重新填写");
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_avatar:
                showPhotoPicker();
                break;
            case R.id.btn_quit:
                quitGroup(targetId);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setActionbarTitle("聊天设置");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_home_back, new ConversationSettingBackListener(this)));


        quitButton = (Button) findViewById(R.id.btn_quit);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        nameView = (TextView) findViewById(R.id.txt_name);
        avatarView = (SimpleDraweeView) findViewById(R.id.img_avatar);
        quitButton.setOnClickListener(this);

        // The intent must carry a data URI. The type is parsed as in the chat screen, so an
        // unknown segment makes valueOf throw.
        targetId = getIntent().getData().getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        // Only group conversations request circle info. For any other type the rows get no
        // listeners, and only the quit button is wired.
        if (targetId != null && conversationType == Conversation.ConversationType.GROUP) {
            CircleManager.getInstance().requestCircleInfo(targetId.substring(1, targetId.length()), handler);
        }


    }
}

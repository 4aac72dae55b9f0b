/*
 * Screen for writing and publishing a new coterie post with a title, a body and up to nine images
 * from the image wall or the camera. Clicks on the edit boxes and on the emoji, gallery and camera
 * buttons move panelState and choose which of the keyboard, emoji panel and photo panel is open.
 * Chosen paths live in the shared SelectedImages singleton, and onActivityResult reads them into
 * imagePaths and rebuilds the thumbnail row. submitPost validates the text and calls CoterieApi.
 * handleMessage then finishes the screen on success or allows submitting again on failure.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.event.FlagHolder;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.face.ChatFaceFragment;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PostPublishActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.custom_actionbar)
    private ActionBar actionBar;

    /** 标题编辑框 */
    EditText titleEdit;
    /** 内容编辑框 */
    EditText contentEdit;
    private TextView countView;

    /**
     * Format from R.string.photo_number, filled with the number of chosen images and the number
     * still free out of nine. countText holds the last formatted result.
     */
    private String countFormat;
    private String countText;

    /**
     * Toolbar toggles that swap drawables as panels open and close.
     */
    ImageView emojiToggle;
    ImageView photoToggle;
    ImageView cameraButton;
    View photoPanel;
    /**
     * Thumbnail row. refreshImageViews keeps its last child and inserts one thumbnail per path
     * before it. Its layout params must be FrameLayout.LayoutParams, because
     * updateContainerGravity casts them.
     */
    ViewGroup imageContainer;
    View facePanel;
    ImageView addImageButton;

    /**
     * 图片选择的模式：为 2 时图库按钮和相机按钮才响应点击
     */
    int pickerMode = 1;

    /**
     * 输入控制面板的状态：
     * 0：无面板状态
     * 1：键盘展开状态
     * 2：表情面板展开状态
     * 3：图库面板展开状态
     */
    int panelState = 1;

    /** 图片张数 */
    int imageCount;
    /** 存放已选择图片的列表 */
    List<String> imagePaths;
    /** 根据图片列表构建的文件列表 */
    private List<File> imageFiles;

    /**
     * 编辑框的焦点改变监听器
     */
    View.OnFocusChangeListener focusListener = new PostPublishFocusListener(this);

    /**
     * 表情选择回调
     */
    private EmojiSelectListener faceListener = new PostPublishEmojiSelectedListener(this);

    /** 屏幕宽度 */
    private int screenWidth;
    /**
     * Target coterie from the "coterie_id" extra, 0 when absent, sent with the post.
     */
    private int coterieId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @ViewInject field actionBar is used right after this call, so it must be bound by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        // 获取参数
        coterieId = getIntent().getIntExtra("coterie_id", 0);

        countFormat = getResources().getString(R.string.photo_number);
        // With no images yet, the format gets 0 and 9.
        countText = String.format(countFormat, imageCount, 9 - imageCount);

        // actionbar
        actionBar.setActionbarTitle(R.string.title_activity_post_publish);
        // The home action closes the screen and the text action submits, both through listener
        // classes that hold this activity.
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.general_titlebar_back_icon,
                new PostPublishCloseClickListener(PostPublishActivity.this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.post_detail_publish,
                new PostPublishSubmitClickListener(PostPublishActivity.this)));

        // Must be non-null before submitting, because submitPost iterates it to build the
        // file list.
        imagePaths = new ArrayList<String>();

        // 获取屏幕宽度
        Point size = new Point();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // Compared with the row's measured width in updateContainerGravity.
        screenWidth = size.x;

        // Submitting is allowed from the start. submitPost clears this flag while a
        // request is pending, and an error message (1002) sets it again.
        submitEnabled = true;

        // 标题编辑框
        titleEdit = (EditText)findViewById(R.id.editText_title);
        // Both edit boxes share one focus listener and send their clicks to onClick, where a tap
        // closes both panels and records state 1.
        titleEdit.setOnFocusChangeListener(focusListener);
        titleEdit.setOnClickListener(this);

        // 内容编辑框
        contentEdit = (EditText)findViewById(R.id.editText_content);
        contentEdit.setOnFocusChangeListener(focusListener);
        contentEdit.setOnClickListener(this);

        // 图片数量提示
        countView = (TextView)findViewById(R.id.textView_count);
        countView.setText(countText);

        // 表情按钮
        emojiToggle = (ImageView)findViewById(R.id.imageView_emoji);
        emojiToggle.setOnClickListener(this);
        // 图库按钮
        photoToggle = (ImageView)findViewById(R.id.imageView_photo);
        photoToggle.setOnClickListener(this);
        // 相机按钮
        cameraButton = (ImageView)findViewById(R.id.imageView_camera);
        cameraButton.setOnClickListener(this);
        // 图库面板
        photoPanel = findViewById(R.id.fragment_photo);
        // 表情面板
        facePanel = findViewById(R.id.layout_chat_face_container);
        // The fragment must be found here, since setListener is called on it directly. Its
        // selections go to faceListener.
        ChatFaceFragment chatFaceFragment = (ChatFaceFragment) getSupportFragmentManager().findFragmentById(R.id.chatfooter_facefragment);
        chatFaceFragment.setListener(faceListener);
        // 图片容器
        imageContainer = (ViewGroup)findViewById(R.id.viewGroup_image_container);
        addImageButton = (ImageView)findViewById(R.id.imageView_add_image);
        addImageButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or camera leaves the images as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 comes from openImageWall. The shared selection becomes imagePaths
                // and the count and thumbnails follow it.
                case 100:
                    // 选择图片后回到这里
                    photoPanel.setVisibility(View.VISIBLE);
                    imagePaths = SelectedImages.getInstance().getSelectedPaths();
                    imageCount = imagePaths.size();
                    updateCountText();
                    refreshImageViews();
                    break;
                // Request 101 comes from the camera intent started in onClick, which stored the
                // target file in cameraFilePath before launching.
                case 101:
                    // 调用摄像头获取照片后回到这里：

                    // 更新状态
                    photoToggle.setImageResource(R.drawable.icon_image_picture);
                    emojiToggle.setImageResource(R.drawable.icon_im_icon);
                    facePanel.setVisibility(View.GONE);
                    photoPanel.setVisibility(View.VISIBLE);
                    panelState = 3;

                    // 通知mediaProvider更新数据
                    Intent inteent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraFilePath));
                    // Asks the media scanner to index the new photo file.
                    sendBroadcast(inteent);

                    // The photo is attached only while fewer than nine are selected. A capture
                    // with nine already chosen is scanned but not added.
                    if (SelectedImages.getInstance().getSelectedPaths().size() < 9) {
                        SelectedImages.getInstance().getSelectedPaths().add(cameraFilePath);
                    }

                    // 更新图片列表
                    imagePaths = SelectedImages.getInstance().getSelectedPaths();
                    imageCount = imagePaths.size();
                    updateCountText();
                    refreshImageViews();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared selection is emptied on back, so it does not carry into a later screen.
        SelectedImages.getInstance().getSelectedPaths().clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either edit box hides both panels and sets state 1. Only the content box also resets
            // the gallery and camera icons to green.
            case R.id.editText_title:
                facePanel.setVisibility(View.GONE);
                photoPanel.setVisibility(View.GONE);
                panelState = 1;
                emojiToggle.setImageResource(R.drawable.icon_im_icon);
                break;
            case R.id.editText_content:
                facePanel.setVisibility(View.GONE);
                photoPanel.setVisibility(View.GONE);
                panelState = 1;
                emojiToggle.setImageResource(R.drawable.icon_im_icon);
                photoToggle.setImageResource(R.drawable.icon_image_picture_green);
                cameraButton.setImageResource(R.drawable.icon_camera_green);
                break;
            case R.id.imageView_emoji:
                // The emoji button leads to state 2 with the face panel shown. From state 1 it
                // first hides the keyboard, from state 3 it also closes the photo panel, and in
                // state 2 it does nothing.
                switch (panelState) {
                    case 1:
                        hideInputMethod(v);
                        emojiToggle.setImageResource(R.drawable.icon_im_icon_green);
                        facePanel.setVisibility(View.VISIBLE);
                        panelState = 2;
                        break;
                    case 0:
                        emojiToggle.setImageResource(R.drawable.icon_im_icon_green);
                        facePanel.setVisibility(View.VISIBLE);
                        panelState = 2;
                        break;
                    case 3:
                        photoPanel.setVisibility(View.GONE);
                        photoToggle.setImageResource(R.drawable.icon_image_picture_green);
                        emojiToggle.setImageResource(R.drawable.icon_im_icon_green);
                        facePanel.setVisibility(View.VISIBLE);
                        panelState = 2;
                        break;
                    case 2:
                        break;
                }
                break;
            case R.id.imageView_photo:
                // Gallery and camera ignore clicks unless pickerMode is 2.
                if (pickerMode != 2) {
                    break;
                }
                photoToggle.setImageResource(R.drawable.icon_image_picture);
                // With no images and the photo panel hidden, the image wall opens straight away
                // and state 3 is set early. The panel is made visible when request 100 returns.
                if (imageCount == 0 && photoPanel.getVisibility() != View.VISIBLE) {
                    emojiToggle.setImageResource(R.drawable.icon_im_icon);
                    openImageWall();
                    facePanel.setVisibility(View.GONE);
                    panelState = 3;
                    break;
                }
                // Otherwise the photo panel opens from state 0, 1 or 2, and state 3 is left as it
                // is.
                switch (panelState) {
                    case 1:
                        hideInputMethod(v);
                        photoPanel.setVisibility(View.VISIBLE);
                        panelState = 3;
                        break;
                    case 0:
                        photoPanel.setVisibility(View.VISIBLE);
                        panelState = 3;
                        break;
                    case 2:
                        emojiToggle.setImageResource(R.drawable.icon_im_icon);
                        facePanel.setVisibility(View.GONE);
                        photoPanel.setVisibility(View.VISIBLE);
                        panelState = 3;
                        break;
                }
                break;
            case R.id.imageView_camera:
                if (pickerMode != 2) {
                    break;
                }
                // The camera path needs external storage, so that is checked first.
                if (!StorageUtils.isSdCardAvailable()) {
                    ToastUtils.showToast(this, R.string.error_no_sdcard);
                    break;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The time-stamped .jpg path is kept in cameraFilePath for onActivityResult. The
                // "output" extra makes the camera write the full image to that file.
                String fileName = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddhhmmss") + ".jpg";
                LogUtils.d("fileName:" + fileName);
                String filePath = StorageUtils.getImageTempDir(this) + fileName;
                LogUtils.d("filePath:" + filePath);
                this.cameraFilePath = filePath;
                intent.putExtra("output", Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, 101);
                break;
            // The add button opens the image wall whatever pickerMode is.
            case R.id.imageView_add_image:
                openImageWall();
                break;
            default:
                break;
        }
    }

    private boolean submitEnabled;

    /**
     * 调用发送帖子接口
     */
    final void submitPost() {
        // Clicks while a request is pending are dropped. The flag is cleared first and set back on
        // each validation failure, so only the branch that sends the request leaves it false until
        // a reply arrives.
        if (submitEnabled) {
            // 防止重复提交
            submitEnabled = false;
            // Checks run in order: empty title, empty content, emoji in title, emoji in content.
            // The first failure shows its toast and stops.
            if (titleEdit.getText().toString() == null || titleEdit.getText().toString().equals("")) {
                Toast.makeText(PostPublishActivity.this, "要输入帖子标题哦~", Toast.LENGTH_SHORT).show();
                submitEnabled = true;
            } else if (contentEdit.getText().toString() == null || contentEdit.getText().toString().equals("")) {
                Toast.makeText(PostPublishActivity.this, "要输入帖子内容哦~", Toast.LENGTH_SHORT).show();
                submitEnabled = true;
            } else {
                if (EmojiUtils.containsEmoji(titleEdit.getText().toString())) {
                    ToastUtils.show(this, "禁止输入表情");
                    submitEnabled = true;
                } else if (EmojiUtils.containsEmoji(contentEdit.getText().toString())) {
                    ToastUtils.show(this, "禁止输入表情");
                    submitEnabled = true;
                } else {

                    // 转换文件列表格式
                    imageFiles = new ArrayList<>();
                    // Each path becomes a File in the same order. With no images the list is empty
                    // and is still sent.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        imageFiles.add(new File(imagePaths.get(i)));
                    }
                    // The publish reply comes back to handleMessage as 11011, or as 1002 on a
                    // request error.
                    showLoadingDialog("正在发布帖子...");
                    CoterieApi.getInstance().publishPost(titleEdit.getText().toString(), contentEdit.getText().toString(),
                            coterieId, imageFiles, handler);
                }
            }
        }
    }

    /**
     * 刷新图片列表容器
     */
    private void refreshImageViews() {
        // 只保留最后一个子view
        while (imageContainer.getChildCount() > 1) {
            // Removes children from the front until one is left, so thumbnails from an earlier
            // call do not pile up.
            imageContainer.removeViewAt(0);
        }

        // 根据图片列表生成view
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.list_item_post_image, imageContainer, false);
            // The path is stored as the view's tag, and the remove listener gets the view itself.
            view.setTag(path);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.list_item_post_image_simpleDraweeView);
            imageView.setImageURI(Uri.parse("file://" + path));
            ImageView removeButton = (ImageView)view.findViewById(R.id.list_item_post_image_imageView_remove);
            removeButton.setOnClickListener(new PostPublishImageRemoveListener(this, view));
            imageContainer.addView(view, 0);
        }

        // measure(0, 0) uses unspecified specs, so the measured width is the full content width
        // that updateContainerGravity compares.
        imageContainer.measure(0, 0);
        // Nine thumbnails plus the kept child make ten children, which hides the add button.
        if (imageContainer.getChildCount() > 9) {
            addImageButton.setVisibility(View.GONE);
        }

        updateContainerGravity();
    }

    /**
     * Turns on multi-select in the shared selection before opening the image wall for request 100.
     */
    private void openImageWall() {
        // 开启图片浏览界面
        SelectedImages.getInstance().setMultiSelect(true);
        Intent intent = new Intent(PostPublishActivity.this,
                ImageWallActivity.class);
        intent.putExtra("from_new_post_activity", true);
        startActivityForResult(intent, 100);
    }

    final void updateCountText() {
        // For example, with 3 images the format gets 3 and 6.
        countText = String.format(countFormat, imageCount, 9 - imageCount);
        countView.setText(countText);
    }

    private String cameraFilePath;

    public void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the tapped view's window token, and only when the input
        // method manager reports it active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    final void updateContainerGravity() {
        // Centres the row while it is narrower than the screen and left-aligns it once it is as
        // wide or wider, so a long row starts at the left edge. This relies on the measure call in
        // refreshImageViews.
        if (imageContainer.getMeasuredWidth() < screenWidth) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageContainer.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
            lp.gravity = Gravity.LEFT;
            imageContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Replies from CoterieApi arrive on this handler: 1002 for request errors and 11011 for
        // the publish result.
        switch (msg.what) {

            // 通用错误处理
            case 1002:
                submitEnabled = true;
                showError((com.android.volley.VolleyError) msg.obj);
                break;

            // 发布帖子结果
            case 11011:
                // When data is true, the selection is cleared, a FlagHolder with enabled set goes
                // on the EventBus, RESULT_OK is returned and the screen finishes. When it is
                // false, the screen stays open and submitting is allowed again.
                if (((ResponseObject<Boolean>)msg.obj).data) {
                    dismissLoadingDialog();
                    // The shared selection is cleared once the post has been published.
                    SelectedImages.getInstance().getSelectedPaths().clear();
                    Toast.makeText(this, "帖子发布成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new FlagHolder().setEnabled(true));
                    this.setResult(RESULT_OK);
                    finish();
                } else {
                    dismissLoadingDialog();
                    submitEnabled = true;
                    Toast.makeText(this, "帖子发布失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showError(com.android.volley.VolleyError error) {
        // Network, server, auth and parse errors each map to their own string resource. Any other
        // error shows its own message.
        String s = error instanceof com.android.volley.NetworkError ? getResources().getString(
                R.string.error_network_exception) : error instanceof com.android.volley.ServerError ? getResources().getString(
                R.string.error_server_exception) : error instanceof com.android.volley.AuthFailureError ? getResources().getString(
                R.string.error_auth_failed) : error instanceof com.android.volley.ParseError ? getResources().getString(
                R.string.error_parse_exception) : error.getMessage();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}

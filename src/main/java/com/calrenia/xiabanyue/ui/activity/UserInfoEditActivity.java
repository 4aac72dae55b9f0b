/*
 * Profile editing screen for the current user. initData loads the user from WorkApp and calls
 * showUser. showUser fills a set of TextIndicator rows and requests the user's videos and
 * pictures, whose replies come back through handleMessage keyed by msg.what. Pickers, dialogs and
 * sub-activities write new values back into the rows through listener objects or onActivityResult.
 * saveUserInfo then reads the rows into one JSON request, and a 7008 reply persists the returned
 * user, refreshes the chat cache and finishes with it as the result. The avatar goes from photo
 * pick to crop to onImageBitmap, which parks the bitmap in the image view's tag until it is
 * encoded for upload and finally recycled in onDestroy.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.PictureApi;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.api.VideoManager;
import com.calrenia.xiabanyue.event.TextHolder;
import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.model.FactoryModel;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.DatePickerDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.IndustryPickerDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.KeyValuePickerDialog;
import com.calrenia.xiabanyue.ui.view.TextIndicator;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.util.DictionaryUtils;
import com.calrenia.xiabanyue.util.ImageUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.util.bitmap.BitmapScaler;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetPictureListResp;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the photo hooks of AvatarActivity (onImageBitmap, onPhotosSelected, onPhotoUri,
 * preparePhotoPick) and routes all network replies through the shared handler into handleMessage.
 */
public class UserInfoEditActivity extends AvatarActivity {
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    /**
     * Each indicator row keeps readable text via setContent and, for coded fields, the server code
     * in its view tag. buildUserInfoJson sends tags for those fields and sends the text only for
     * nickname, signature and birthday.
     */
    @ViewInject(R.id.nickname)
    private TextIndicator nickName;
    @ViewInject(R.id.signature)
    private TextIndicator signature;
    /**
     * Package-private so that helper listener classes built with this activity can reach these
     * rows.
     */
    @ViewInject(R.id.height)
    TextIndicator heightIndicator;
    @ViewInject(R.id.bodily_form)
    TextIndicator bodilyFormIndicator;
    @ViewInject(R.id.birthday)
    TextIndicator birthIndicator;
    @ViewInject(R.id.now_address)
    TextIndicator nowAddress;
    @ViewInject(R.id.resident_address)
    TextIndicator homeAddress;
    @ViewInject(R.id.job)
    TextIndicator jobIndicator;
    @ViewInject(R.id.income)
    TextIndicator incomeIndicator;
    @ViewInject(R.id.factory)
    private TextIndicator factoryIndicator;
    @ViewInject(R.id.profile_image)
    private SimpleDraweeView headImage;
    @ViewInject(R.id.video_album_container)
    private LinearLayout videoContainer;
    @ViewInject(R.id.blog_container)
    private LinearLayout blogContainer;

    /**
     * Set once in initData from WorkApp.getCurrentUser(); the blog-album click later reads its
     * user code.
     */
    private UserModel user;

    /**
     * Dictionary lookups turn stored codes into labels; a null lookup leaves that row blank with
     * no tag, so an empty string is later sent for it. The method ends by firing two async
     * requests whose replies arrive as 9005 and 8003 in handleMessage.
     */
    private void showUser(UserModel user) {
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            headImage.setImageURI(Uri.parse(user.getHeadUrl()));
        }
        KeyValueModel bodilyForm = DictionaryUtils.findBodilyForm(user.getBodilyForm());
        if (bodilyForm != null) {
            bodilyFormIndicator.setContent(bodilyForm.getValue());
            bodilyFormIndicator.setTag(bodilyForm.getKey());
        }
        // A height of 0 counts as unset; for example 175 shows "175cm" and tags the number 175,
        // which buildUserInfoJson turns back into "175".
        if (user.getHeight()!=0){
            heightIndicator.setContent(user.getHeight()+"cm");
            heightIndicator.setTag(user.getHeight());
        }
        nickName.setContent(user.getName());
        signature.setContent(user.getUserDesc());
        birthIndicator.setContent(user.getBirtaday());
        // The displayed address is the province name joined directly to the town name, while the
        // tag holds only the town code that goes out as nowCityCode.
        nowAddress.setContent(user.getNowProvinceName() + user.getNowtownName());
        nowAddress.setTag(user.getNowtown());
        homeAddress.setContent(user.getHomeProvinceName() + user.getHometownName());
        homeAddress.setTag(user.getHometown());
        jobIndicator.setContent(user.getJob());
        jobIndicator.setTag(user.getJobCode());
        factoryIndicator.setContent(user.getEnterpriseName());
        factoryIndicator.setTag(user.getEnterpriseCode());
        KeyValueModel income = DictionaryUtils.findSalary(user.getSalary());
        if (income != null) {
            incomeIndicator.setContent(income.getValue());
            incomeIndicator.setTag(income.getKey());
        }
        VideoManager.getInstance().getUserVideos(user.getUserCode(), handler);
        PictureApi.getInstance().getUserPictures(1, user.getUserCode(), handler);
    }

    /**
     * Passes only the video path as the "video" extra; the thumbnail path is logged for debugging.
     */
    void openVideoPlayer(VideoModel video) {
        LogUtils.d("filePath ============ " + video.getThumbnailPath());
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("video", video.getVideoPath());
        startActivity(intent);
    }

    /**
     * The toast shows for any reply, but only a non-null user is stored, broadcast (signature
     * through a TextHolder event), pushed to the chat cache and returned as "user_model"; with
     * null data the screen stays open.
     */
    private void onSaveSuccess(ResponseObject<UserModel> response) {
        ToastUtils.show(this, "保存成功");
        if (response.data != null) {
            WorkApp.saveUser(response.data);
            eventBus.post(new TextHolder(response.data.getUserDesc()));
            refreshImUserInfo(response.data);
            setResult(RESULT_OK, new Intent().putExtra("user_model", response.data));
            finish();
        }
    }

    /**
     * Album tiles are square, album_image_width on each side with a small left margin. An empty or
     * null list shows only the add tile, and otherwise only the first video is shown.
     */
    private void showVideos(List<VideoModel> list) {
        int width = getResources().getDimensionPixelOffset(R.dimen.album_image_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.px_3);
        if (list == null || list.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.item_video_add, null);
            videoContainer.addView(view, params);
        } else {
            VideoModel videoModel = list.get(0);
            View videoLayout = getLayoutInflater().inflate(R.layout.item_video_height, null);
            // The click listener is built with this activity and the chosen video model.
            videoLayout.setOnClickListener(new UserInfoEditVideoListener(this, videoModel));
            SimpleDraweeView thumbnail = (SimpleDraweeView) videoLayout.findViewById(R.id.thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            videoLayout.findViewById(R.id.play).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoModel.getThumbnailPath())) {
                thumbnail.setImageURI(Uri.parse(videoModel.getThumbnailPath()));
            }
            videoContainer.addView(videoLayout, params);
        }
    }

    /**
     * Updates RongIM's cached profile so chat views show the new name and avatar. Nothing is
     * pushed when the user code or name is empty, and a missing head URL sends a null avatar Uri.
     */
    private void refreshImUserInfo(UserModel userModel) {
        if (userModel != null) {
            Uri uri = null;
            if (!TextUtils.isEmpty(userModel.getHeadUrl())) {
                uri = Uri.parse(userModel.getHeadUrl());
            }
            if (!TextUtils.isEmpty(userModel.getUserCode()) && !TextUtils.isEmpty(userModel.getName())) {
                UserInfo imUser = new UserInfo(userModel.getUserCode(), userModel.getName(), uri);
                RongIM.getInstance().refreshUserInfoCache(imUser);
            }
        }
    }

    /**
     * With more than two pictures every one gets a tile and no add tile; with one or two an add
     * tile follows them. For example, 3 pictures make 3 tiles, and 2 pictures make 3 tiles (2 plus
     * add).
     */
    private void showBlogs(List<BlogModel> list) {
        int width = getResources().getDimensionPixelOffset(R.dimen.album_image_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.px_3);
        if (list == null || list.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.item_video_add, null);
            blogContainer.addView(view, params);
        } else {
            if (list.size() > 2) {
                for (BlogModel item : list) {
                    View view = getLayoutInflater().inflate(R.layout.item_blog_image, null);
                    SimpleDraweeView thumbnail = (SimpleDraweeView) view.findViewById(R.id.blog_thumbnail);
                    if (!TextUtils.isEmpty(item.getBlogPic())) {
                        thumbnail.setImageURI(Uri.parse(item.getBlogPic()));
                    }
                    blogContainer.addView(view, params);
                }
            } else {
                for (BlogModel item : list) {
                    View view = getLayoutInflater().inflate(R.layout.item_blog_image, null);
                    SimpleDraweeView thumbnail = (SimpleDraweeView) view.findViewById(R.id.blog_thumbnail);
                    if (!TextUtils.isEmpty(item.getBlogPic())) {
                        thumbnail.setImageURI(Uri.parse(item.getBlogPic()));
                    }
                    blogContainer.addView(view, params);
                }
                View view = getLayoutInflater().inflate(R.layout.item_video_add, null);
                blogContainer.addView(view, params);
            }
        }
    }

    /**
     * Reached from the view with id save in onClick; it opens the inherited photo picker, whose
     * result flows into onPhotosSelected.
     */
    private void onSaveClick() {
        showPhotoPicker();
    }

    private void selectFactory() {
        // Request code 2 is answered in onActivityResult, which reads a FactoryModel from
        // "Intent_Factory_Model".
        startActivityForResult(new Intent(this, SelectFactoryActivity.class), 2);
    }

    /**
     * The three key/value pickers share one dialog class and the tag "dialog"; only the title, the
     * option list and the listener that receives the choice differ.
     */
    private void pickIncome() {
        KeyValuePickerDialog dialog = KeyValuePickerDialog.newInstance("收入", DictionaryUtils.getIncomeOptions());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCallback(new UserInfoEditSalaryListener(this));
    }

    private void pickBodilyForm() {
        KeyValuePickerDialog dialog = KeyValuePickerDialog.newInstance("体型", DictionaryUtils.getBodilyFormOptions());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCallback(new UserInfoEditBodilyListener(this));
    }

    private void pickHeight() {
        KeyValuePickerDialog dialog = KeyValuePickerDialog.newInstance("身高", DictionaryUtils.getHeightOptions());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCallback(new UserInfoEditHeightListener(this));
    }

    /**
     * Seeds the dialog with the date currently shown in the birthday row; the chosen date goes to
     * UserInfoEditDateListener.
     */
    private void pickBirthday() {
        Date date = DateUtils.parseDate(birthIndicator.getContent());
        DatePickerDialog dialog = DatePickerDialog.newInstance("生日", DateUtils.getYear(date), DateUtils.getMonth(date), DateUtils.getDayOfMonth(date));
        dialog.setDateSetListener(new UserInfoEditDateListener(this));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The loading dialog opened here is dismissed in handleMessage on either the 7008 success or
     * the 1002 failure message.
     */
    final void saveUserInfo() {
        showLoadingDialog("正在保存用户资料...");
        String url = RequestUrl.URL_BASE;
        // The endpoint path and the field JSON are wrapped by RequestParams before UserApi sends
        // them; the reply comes back through handler.
        JSONObject params = RequestParams.buildParams("/user/updateUserInfo", buildUserInfoJson());
        UserApi.getInstance().request(params, handler);
    }

    /**
     * Null tags become empty strings, so every key except headImg is always present. On a
     * JSONException the trace is printed and the partly filled object is still returned, because
     * params is assigned before the first put.
     */
    private JSONObject buildUserInfoJson() {
        String nowTown = nowAddress.getTag() == null ? "" : nowAddress.getTag().toString();
        String homeTown = homeAddress.getTag() == null ? "" : homeAddress.getTag().toString();
        String job = jobIndicator.getTag() == null ? "" : jobIndicator.getTag().toString();
        String nickname = nickName.getContent();
        String signatureContent = signature.getContent();
        String birth = birthIndicator.getContent();
        // Height, bodily form and salary tags are trimmed after toString; the address, job and
        // factory tags are not.
        String height = heightIndicator.getTag() == null ? "" : heightIndicator.getTag().toString().trim();
        String bodilyForm = bodilyFormIndicator.getTag() == null ? "" : bodilyFormIndicator.getTag().toString().trim();
        String salary = incomeIndicator.getTag() == null ? "" : incomeIndicator.getTag().toString().trim();
        String factory = factoryIndicator.getTag() == null ? "" : factoryIndicator.getTag().toString();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("nikename", nickname);
            params.put("userDesc", signatureContent);
            params.put("nowCityCode", nowTown);
            params.put("homeCityCode", homeTown);
            params.put("birtaday", birth);
            params.put("height", height);
            params.put("bodilyForm", bodilyForm);
            params.put("salary", salary);
            params.put("jobCode", job);
            params.put("enterpriseCode", factory);
            // The tag holds the bitmap from onImageBitmap. It is recycled only when the screen is
            // destroyed, so it can be drawn and encoded again until then.
            if (headImage.getTag() != null) {
                Bitmap bitmap = (Bitmap) headImage.getTag();
                String base64Data = ImageUtils.toBase64(bitmap);
                // headImg is added only when a cropped avatar was set during this screen's life;
                // otherwise the server gets no image field.
                params.put("headImg", base64Data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * xUtils binds these ids to this method, and the switch below dispatches on the clicked view's
     * id.
     */
    @OnClick({R.id.save, R.id.nickname, R.id.signature, R.id.height, R.id.bodily_form, R.id.birthday,
            R.id.now_address, R.id.resident_address, R.id.job, R.id.income, R.id.factory,
            R.id.video_album, R.id.blog_album})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                onSaveClick();
                break;
            case R.id.nickname:
                editNickname();
                break;
            case R.id.signature:
                editSignature();
                break;
            case R.id.height:
                pickHeight();
                break;
            case R.id.bodily_form:
                pickBodilyForm();
                break;
            case R.id.birthday:
                pickBirthday();
                break;
            case R.id.now_address:
                pickNowCity();
                break;
            case R.id.resident_address:
                pickHomeCity();
                break;
            case R.id.job:
                pickJob();
                break;
            case R.id.income:
                pickIncome();
                break;
            case R.id.factory:
                selectFactory();
                break;
            case R.id.blog_album:
                Intent iBlog = new Intent(this, UserPictureActivity.class);
                // Opens the picture album for the user loaded in initData, identified by user
                // code.
                iBlog.putExtra("user_code", user.getUserCode());
                startActivity(iBlog);
                break;
            case R.id.video_album:
                // The video album is opened with a custom action string and no user extra.
                startActivity(new Intent(this, VideoAlbumActivity.class).setAction("android.intent.action.album"));
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 and a 9-character limit; the edited text returns in onActivityResult.
     */
    private void editNickname() {
        Intent intent = new Intent();
        intent.putExtra("hint", "填写昵称");
        intent.putExtra("text", nickName.getContent());
        intent.putExtra("maxLength", 9);
        intent.setClass(this, TextInputActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Request code 3 and a 30-character limit, sharing TextInputActivity with the nickname editor.
     */
    private void editSignature() {
        Intent intent = new Intent();
        intent.putExtra("hint", "填写个性签名");
        intent.putExtra("text", signature.getContent());
        intent.putExtra("maxLength", 30);
        intent.setClass(this, TextInputActivity.class);
        startActivityForResult(intent, 3);
    }

    private void pickJob() {
        IndustryPickerDialog dialog = IndustryPickerDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCallback(new UserInfoEditIndustryListener(this));
    }


    /**
     * Home and current city use the same picker dialog; only the listener decides which row
     * receives the city.
     */
    private void pickHomeCity() {
        CityPickerDialog dialog = CityPickerDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new UserInfoEditHomeCityListener(this));
    }

    private void pickNowCity() {
        CityPickerDialog dialog = CityPickerDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new UserInfoEditCityListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    /**
     * Shows the BitmapScaler result but keeps the bitmap passed in as the tag, so the upload
     * encodes that bitmap rather than the displayed one.
     */
    @Override
    public void onImageBitmap(Bitmap bitmap) {
        headImage.setImageBitmap(BitmapScaler.scale(bitmap));
        headImage.setTag(bitmap);
    }

    /**
     * Maps the Volley error subclass to a string resource, tested in the order written; any other
     * error falls back to its own message.
     */
    @Override
    public void handleError(com.android.volley.VolleyError error) {
        ToastUtils.show(this, error instanceof com.android.volley.NetworkError ? getResources().getString(R.string.network_exception) :
                error instanceof com.android.volley.ServerError ? getResources().getString(R.string.server_exception) :
                        error instanceof com.android.volley.AuthFailureError ? getResources().getString(R.string.not_login) :
                                error instanceof com.android.volley.ParseError ? getResources().getString(R.string.json_exception) : error.getMessage());
    }

    /**
     * preparePhotoPick turns off multi-select, so only the first selected path is cropped.
     */
    @Override
    public void onPhotosSelected(String[] paths) {
        if (paths != null) {
            cropImage(Uri.parse("file://" + paths[0]));
        }
    }

    /**
     * user must be read before showUser runs, since showUser dereferences it directly.
     */
    @Override
    protected void initData() {
        user = WorkApp.getCurrentUser();
        actionBar.setActionbarTitle(R.string.edit_profile);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back, new UserInfoEditBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.save, new UserInfoEditSaveListener(this)));
        showUser(user);
    }

    /**
     * Converts the returned content Uri into a file path and crops it like a picked file.
     */
    @Override
    public void onPhotoUri(Uri uri) {
        cropImage(Uri.parse("file://" + this.getPathFromUri(uri)));
    }

    @Override
    public void preparePhotoPick() {
        SelectedImages.getInstance().setMultiSelect(false);
    }

    /**
     * msg.obj is cast according to msg.what: a user reply for 7008, a video list for 9005, a
     * picture-list reply for 8003 and a VolleyError for 1002. Other codes are only logged after
     * the base class handles them.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // user info saved
            case 7008:
                dismissLoadingDialog();
                onSaveSuccess((ResponseObject<UserModel>) msg.obj);
                break;
            // user videos loaded
            case 9005:
                showVideos(((ResponseList<VideoModel>) msg.obj).data);
                break;
            // user pictures loaded
            case 8003:
                showBlogs(((ResponseObject<GetPictureListResp>) msg.obj).data.getList());
                break;
            // request failed
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
        }

    }

    /**
     * Results other than RESULT_OK are ignored, leaving the rows unchanged; request codes 0, 3 and
     * 2 come from the nickname, signature and factory flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                nickName.setContent(data.getStringExtra("text"));
            } else if (requestCode == 3) {
                signature.setContent(data.getStringExtra("text"));
            } else if (requestCode == 2) {
                if (data != null) {
                    FactoryModel model = (FactoryModel) data.getSerializableExtra("Intent_Factory_Model");
                    factoryIndicator.setContent(model.getValue());
                    // The factory key becomes the tag sent as enterpriseCode, and the value
                    // becomes the shown text.
                    factoryIndicator.setTag(model.getKey());
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class, which loads the layout from getLayoutId and calls
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the avatar bitmap kept for upload; after this the tagged bitmap can no longer be
        // drawn or encoded.
        if (headImage.getTag() != null) {
            ((Bitmap) headImage.getTag()).recycle();
        }
    }
}

/*
 * Shows another user's profile page (or the login user's own) and handles the social actions on
 * it: follow, shield, remark, report, sending a leer or gift, and starting a chat. initView
 * registers a refresh receiver and, when the launching intent carries a userCode, posts a
 * user-info request. Each successful reply stores the result in targetUserObject and fills the
 * header, the bottom bar and a four-page ViewPager through updateUserInfo. Most action handlers
 * read targetUserObject, so they depend on that first request having succeeded. Follow and shield
 * post their own requests and flip the cached flags on success; leers and gifts are saved to the
 * local Database, sent over RongIM and announced by broadcast.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.chat.FriendChatActivity;
import com.calrenia.xiabanyue.activity.discorvery.CalreniaCoinConvertActivity;
import com.calrenia.xiabanyue.activity.user.IngotRechargeActivity;
import com.calrenia.xiabanyue.adapter.AppFragmentPagerAdapter;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoPreviewActivity;
import com.calrenia.xiabanyue.rong.RongImUtils;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peace.help.utils.AlertUtils;
import com.peace.help.utils.LogUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;
import com.wangjie.androidbucket.utils.imageprocess.blur.FastBlur;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page-change listener for its own ViewPager and as the click handler for the four tab
 * buttons, so the tab bar and the pager stay in step in both directions.
 */
public class UserZoneActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @ViewInject(R.id.img_avatar_bg)
    private ImageView imgAvatarBg;

    @ViewInject(R.id.img_avatar)
    private ImageView imgAvatar;

    @ViewInject(R.id.tv_company_name)
    private TextView tvCompanyName;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.txt_sex)
    private TextView txt_sex;

    @ViewInject(R.id.tv_online)
    private TextView tvOnline;

    @ViewInject(R.id.btn_menu)
    private LinearLayout btnMenu;

    @ViewInject(R.id.tv_charm_count)
    private TextView tvCharmCount;

    @ViewInject(R.id.tv_coin_count)
    private TextView tvCoinCount;

    @ViewInject(R.id.tv_ingot_count)
    private TextView tvIngotCount;

    @ViewInject(R.id.tv_attention)
    private TextView tvAttention;

    @ViewInject(R.id.tabbar_home_icon)
    private ImageView tabbarHomeIcon;

    @ViewInject(R.id.tabbar_photo_icon)
    private ImageView tabbarPhotoIcon;

    @ViewInject(R.id.tabbar_circle_icon)
    private ImageView tabbarCircleIcon;

    @ViewInject(R.id.tabbar_gift_icon)
    private ImageView tabbarGiftIcon;

    @ViewInject(R.id.tabbar_home_divider)
    private View tabbarHomeDivider;

    @ViewInject(R.id.tabbar_photo_divider)
    private View tabbarPhotoDivider;

    @ViewInject(R.id.tabbar_circle_divider)
    private View tabbarCircleDivider;

    @ViewInject(R.id.tabbar_gift_divider)
    private View tabbarGiftDivider;

    @ViewInject(R.id.tabs)
    private ViewPager viewPager;

    @ViewInject(R.id.layout_bottom)
    private LinearLayout layout_bottom;

    /**
     * Registered in initView and unregistered in onDestroy; the pair must stay matched, or the
     * activity leaks the receiver or the unregister call throws.
     */
    private UpdateUserInfoReceiver receiver;

    /**
     * The profile being shown. It stays null until loadUserInfo gets a result of 10000 with data,
     * and the follow, shield, gift and popup code reads it without a null check.
     */
    private UserObject targetUserObject;

    /**
     * Snapshot of the app-wide login user taken in initView; handleAttentionResult changes its
     * attention count and writes it back through WorkApp.setLoginUserObject.
     */
    private UserObject loginUserObject;

    /**
     * Code of the profile to show, read from the launching intent; isCurrentUser compares against
     * this value, not against targetUserObject.
     */
    private String userCode;

    /**
     * Request code for the remark screen; onActivityResult only broadcasts a message-list refresh
     * when this screen returns RESULT_OK.
     */
    private static final int TO_REMARK_REQUEST_CODE = 0x00;

    /**
     * Request code for the gift screen; onActivityResult reads the chosen GiftModel from that
     * screen's result.
     */
    private static final int TO_SEND_GIFT_REQUEST_CODE = 0x01;

    @Override
    public int getCotentView() {
        return R.layout.activity_personal_index;
    }

    @Override
    protected void initView() {
        // The receiver is registered before any data loads, so a broadcast can arrive while
        // targetUserObject is still null; onReceive only checks isCurrentUser, which does not read
        // it.
        receiver = new UpdateUserInfoReceiver();
        registerReceiver(receiver, new IntentFilter("intent.action.update_userinfo"));

        loginUserObject = WorkApp.getLoginUserObject();
        // With no userCode extra the page loads nothing and keeps its layout defaults, because
        // loadUserInfo is skipped below.
        userCode = getIntent().getStringExtra("userCode");

        if (!TextUtils.isEmpty(userCode)) {
            loadUserInfo(userCode);
        }
    }

    /**
     * 举报
     */
    public void report() {
        // Passes the viewed user's code under the shared IntentCom key so the report list knows
        // whom it is about.
        Intent intent = new Intent(this, ReportListActivity.class);
        intent.putExtra(IntentCom.Intent_USER_CODE, userCode);
        startActivity(intent);
    }

    /**
     * 备注
     */
    public void remark() {
        // An isAttend value of 1 or 3 counts as followed here, the same test used by
        // updateAttentionStatus and buildFollowParams; only followed users may be given a remark.
        if (targetUserObject.getIsAttend() == 1||targetUserObject.getIsAttend() == 3) {
            Intent intent = new Intent();
            intent.putExtra("friendCode", targetUserObject.getUserCode());
            intent.setClass(this, UserRemarkActivity.class);
            startActivityForResult(intent, TO_REMARK_REQUEST_CODE);
        } else {
            AlertUtils.showToast(this, "请关注对方，才能备注哦");
        }
    }

    /**
     * 抛媚眼
     *
     * @param v
     */
    @OnClick(R.id.brn_send_leer)
    public void clickSendLeer(View v) {
        sendLeer();
    }

    @OnClick(R.id.layout_charm)
    public void clickCharm(View v) {
    }

    @OnClick(R.id.layout_coin)
    public void clickCoin(View v) {
        // Coin exchange only opens on the login user's own profile; the null check stops taps made
        // before the profile has loaded.
        if (targetUserObject != null && targetUserObject.getUserCode().equals(loginUserObject.getUserCode())) {
            toCharmExchange();
        }
    }

    @OnClick(R.id.layout_ingot)
    public void clickIngot(View v) {
        // Ingot recharge only opens on the login user's own profile.
        if (targetUserObject.getUserCode().equals(loginUserObject.getUserCode())) {
            IngotRecharge();
        }
    }

    /**
     * 获取模糊背景图片
     *
     * @param bmp
     * @return
     */
    private Bitmap blurBitmap(Bitmap bmp) {
        // Shrinks by scaleFactor before blurring so a small radius still gives a wide blur and
        // FastBlur works on fewer pixels; a 600x480 avatar becomes a 100x80 overlay blurred with
        // radius 2.
        float scaleFactor = 6, radius = 2;
        // Integer truncation sets the overlay size; a source narrower or shorter than 6 pixels
        // yields a zero dimension, which Bitmap.createBitmap rejects.
        Bitmap overlay = Bitmap.createBitmap((int) (bmp.getWidth() / scaleFactor),
                (int) (bmp.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/6 lets the full-size bitmap be drawn at 0,0 and land exactly
        // inside the smaller overlay.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale so the blur does not start from blocky, aliased
        // pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        return overlay;
    }

    /**
     * 更新用户信息背景
     *
     * @param avatarBitmap
     */
    private void updateUserInfoBG(Bitmap avatarBitmap) {
        DLog.d("debug", "开始设置模糊图=====================");
        // Wraps the blurred overlay in a drawable and sets it as the background of the large
        // header image.
        Drawable background = new BitmapDrawable(blurBitmap(avatarBitmap));
        imgAvatarBg.setBackgroundDrawable(background);
    }

    /**
     * Only completion is handled; failed or cancelled loads leave the header background as it was.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The blurred header background is built from the same bitmap that was just loaded
            // into the avatar view.
            if (loadedImage != null) {
                updateUserInfoBG(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * 更新用户信息头像
     *
     * @param userObj
     */
    private void updateUserHeadView(UserObject userObj) {
        // Loads the avatar into imgAvatar and, through imageLoadingListener, also refreshes the
        // blurred header once the bitmap arrives.
        WorkApp.finalBitmap.displayAvatar(imgAvatar, userObj.getHeadUrl(), imageLoadingListener);
    }

    @OnClick(R.id.btn_back)
    public void clickBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.btn_menu)
    public void clickMenu(View v) {
        showPopupWindow(v);
    }

    @OnClick(R.id.btn_attention)
    public void clickAttention(View v) {
        follow();
    }

    @OnClick(R.id.img_avatar)
    public void clickAvatar(View v) {
        if (targetUserObject != null) {
            // The preview screen takes an array of URLs, so the single avatar is wrapped in a
            // one-element array.
            String[] avatars = new String[] {
                    targetUserObject.getHeadUrl()
            };
            LogUtils.d("avatar:" + targetUserObject.getHeadUrl());
            Intent intent = new Intent(UserZoneActivity.this, PhotoPreviewActivity.class);
            intent.putExtra("urls", avatars);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_send_gift)
    public void clickSendGift(View v) {
        // The gift screen is started for a result so onActivityResult can record the gift and send
        // the matching message.
        Intent intent = new Intent(this, SendGiftActivity.class);
        intent.putExtra(IntentCom.Intent_FRIEND_CODE, targetUserObject.getUserCode());
        startActivityForResult(intent, TO_SEND_GIFT_REQUEST_CODE);
    }

    @OnClick(R.id.btn_chat)
    public void clickChat(View v) {
        Intent intent = new Intent();
        // Builds a FriendsModel from the loaded profile so the chat screen can show the target's
        // name and avatar without another request.
        FriendsModel obj = new FriendsModel();
        obj.setFriendCode(targetUserObject.getUserCode());
        obj.setName(targetUserObject.getName());
        obj.setHeadImg(targetUserObject.getHeadUrl());
        intent.putExtra(IntentCom.Intent_Friend_Object, obj);
        intent.setClass(UserZoneActivity.this, FriendChatActivity.class);
        startActivity(intent);
    }

    @OnClick({
            R.id.tabbar_home, R.id.tabbar_photo, R.id.tabbar_circle, R.id.tabbar_gift
    })
    @Override
    public void onClick(View view) {
        // Tab indexes 0 to 3 must match the order in which updateViewPager adds the info, picture,
        // circle and gift fragments.
        switch (view.getId()) {
            case R.id.tabbar_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tabbar_photo:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tabbar_circle:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tabbar_gift:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * 魅力值兑换
     */
    private void toCharmExchange() {
        startActivity(new Intent(this, CalreniaCoinConvertActivity.class));
    }

    /**
     * 充值元宝
     */
    private void IngotRecharge() {
        Intent intent = new Intent();
        intent.setClass(this, IngotRechargeActivity.class);
        startActivity(intent);
    }

    /***
     * 设置备注名称
     */
    private void setNickName() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled gift or remark screen, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_SEND_GIFT_REQUEST_CODE) {
                // 赠送礼物成功后此回调
                GiftModel obj = (GiftModel) data.getSerializableExtra(IntentCom.Intent_GIFT_OBJECT);
                if (obj != null) {
                    sendGift(obj);
                    // Only the in-memory gift count is raised; nothing here refreshes the views or
                    // the gift page.
                    targetUserObject.setGiftCount(targetUserObject.getGiftCount() + 1);
                }
            } else if (requestCode == TO_REMARK_REQUEST_CODE) {
                // After a remark is saved, the message list is told to reload, since it may show
                // the remark name.
                sendBroadcast(new Intent("com.peace.work.messagelist.change"));
            }
        }
    }

    /**
     * 送礼物
     *
     * @param obj
     */
    private void sendGift(GiftModel obj) {
        String leerStr = "[礼物]";
        MessageDetailModel entity = new MessageDetailModel();
        entity.setSendTime(System.currentTimeMillis());
        entity.setCurrentUserCode(loginUserObject.getUserCode());
        entity.setMessage(leerStr);
        // The conversation id joins the sender's and receiver's codes with no separator; codes
        // "12" and "34" give "1234". The same rule is used in sendLeer and for the list entry
        // below, which ties the detail record to its conversation row.
        entity.setMessageId(loginUserObject.getUserCode() + "" + targetUserObject.getUserCode());
        // Gifts use content type 7 and carry the gift code in both file fields, while sendLeer
        // uses type 3 and no file fields; readers of these records tell the two apart by these
        // values.
        entity.setContentType(7);
        entity.setIsRead(0);
        entity.setChatType(1);
        entity.setSendId(loginUserObject.getUserCode());
        entity.setStatus(0);
        entity.setMessageTitle(targetUserObject.getName());
        entity.setMessageUrl(targetUserObject.getHeadUrl());
        entity.setSendName(loginUserObject.getName());
        entity.setSendUrl(loginUserObject.getHeadUrl());
        entity.setFilePath(obj.getGiftCode());
        entity.setFileName(obj.getGiftCode());
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
        messageListModel.setContent(leerStr);
        messageListModel.setUser_id(targetUserObject.getUserCode());
        messageListModel.setMessageType(1);
        messageListModel.setMessageUrl(targetUserObject.getHeadUrl());
        messageListModel.setMessageName(targetUserObject.getName());
        messageListModel.setMessageCode(loginUserObject.getUserCode() + "" + targetUserObject.getUserCode());
        messageListModel.setContentType(7);
        messageListModel.setReceiveTime(System.currentTimeMillis());
        // Both the conversation-list row and the message itself are saved locally before the
        // network send, so the gift shows in local history whatever the send does.
        Database.getInstance(WorkApp.workApp).save(messageListModel);
        Database.getInstance(WorkApp.workApp).save(entity);
        String content = new Gson().toJson(entity);
        // The whole MessageDetailModel is serialised with Gson and sent as the RongIM message body
        // to the target user's private conversation.
        RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE, targetUserObject.getUserCode(), content);
        // 刷新messagelistfragment 界面
        sendBroadcast(new Intent("com.peace.work.messagelist.change"));
        // 刷新messagechatfragmnet 界面
        Intent filter = new Intent("com.peace.work.messagechat.change");
        filter.putExtra("data", entity);
        sendBroadcast(filter);
    }

    /**
     * Returns null only if JSONObject.put throws; the request is then built with null data.
     */
    private JSONObject bulidLoadUserInfoParams(String userCode) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("userCode", userCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取用户信息
     *
     * @param userCode
     */
    private void loadUserInfo(String userCode) {
        // The loading dialog is dismissed in both the success and the error listener, so every
        // request that finishes closes it.
        showLoadingDialog("正在加载...");
        String url = RequestUrl.URL_BASE;
        JSONObject data = bulidLoadUserInfoParams(userCode);
        // Every call goes to the same base URL; the endpoint path is passed to
        // RequestParams.buildParams, which produces the body that is posted.
        JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/getUserInfo", data);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();
                        DLog.d("DEBUG", "response = " + response.toString());
                        // ParentType gives Gson the generic type ResponseObject<UserObject>, so
                        // the data field is parsed as a UserObject and not as a plain map.
                        ParentType type = new ParentType(ResponseObject.class,
                                UserObject.class);
                        ResponseObject<UserObject> resp = new Gson().fromJson(
                                response.toString(), type.getType());
                        // A result of 10000 is treated as success; any other result becomes a
                        // VolleyError carrying resultDesc, which handleError shows as a toast.
                        if (resp.result == 10000) {
                            targetUserObject = resp.data;
                            if (targetUserObject != null) {
                                updateUserInfo(targetUserObject);
                            }
                        } else {
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        handleError(error);
                    }
                });
        // The request is tagged with this activity so onDestroy can cancel it through
        // RequestManager.cancelAll.
        RequestManager.addRequest(request, this);
    }

    /**
     * 根据view的位置来更新对应的图标状态
     *
     * @param position
     */
    private void updateCenterTabStatus(int position) {
        // Exactly one icon and its divider are selected for positions 0 to 3; any other position
        // leaves the current state unchanged.
        switch (position) {
            case 0:
                tabbarHomeIcon.setSelected(true);
                tabbarPhotoIcon.setSelected(false);
                tabbarCircleIcon.setSelected(false);
                tabbarGiftIcon.setSelected(false);

                tabbarHomeDivider.setSelected(true);
                tabbarPhotoDivider.setSelected(false);
                tabbarCircleDivider.setSelected(false);
                tabbarGiftDivider.setSelected(false);
                break;
            case 1:
                tabbarHomeIcon.setSelected(false);
                tabbarPhotoIcon.setSelected(true);
                tabbarCircleIcon.setSelected(false);
                tabbarGiftIcon.setSelected(false);

                tabbarHomeDivider.setSelected(false);
                tabbarPhotoDivider.setSelected(true);
                tabbarCircleDivider.setSelected(false);
                tabbarGiftDivider.setSelected(false);
                break;
            case 2:
                tabbarHomeIcon.setSelected(false);
                tabbarPhotoIcon.setSelected(false);
                tabbarCircleIcon.setSelected(true);
                tabbarGiftIcon.setSelected(false);

                tabbarHomeDivider.setSelected(false);
                tabbarPhotoDivider.setSelected(false);
                tabbarCircleDivider.setSelected(true);
                tabbarGiftDivider.setSelected(false);
                break;
            case 3:
                tabbarHomeIcon.setSelected(false);
                tabbarPhotoIcon.setSelected(false);
                tabbarCircleIcon.setSelected(false);
                tabbarGiftIcon.setSelected(true);
                tabbarHomeDivider.setSelected(false);
                tabbarPhotoDivider.setSelected(false);
                tabbarCircleDivider.setSelected(false);
                tabbarGiftDivider.setSelected(true);
                break;
        }
    }

    /**
     * 判断目标用户是否时当前登陆用户
     *
     * @param targetUserObject
     * @return
     */
    private boolean isCurrentUser(UserObject targetUserObject) {
        // Returns true when the login user's code equals the userCode extra, so it gives the same
        // answer before and after the profile loads.
        return TextUtils.equals(loginUserObject.getUserCode(), this.userCode);
    }

    /**
     * 更新底部
     *
     * @param targetUserObject
     */
    private void updateBottomStatus(UserObject targetUserObject) {
        // The bottom action bar is shown only when viewing someone else.
        if (!isCurrentUser(targetUserObject)) {
            layout_bottom.setVisibility(View.VISIBLE);
        } else {
            layout_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 更新用户状态
     *
     * @param targetUserObject
     */
    private void updateOnlineStatus(UserObject targetUserObject) {
        // The online label is only ever made visible here; on one's own profile it keeps whatever
        // visibility the layout gives it.
        if (!isCurrentUser(targetUserObject)) {
            tvOnline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新菜单
     *
     * @param targetUserObject
     */
    private void updateMenuStatus(UserObject targetUserObject) {
        // The overflow menu button, like the online label, is only ever turned on, and only for
        // other users.
        if (!isCurrentUser(targetUserObject)) {
            btnMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新用户名
     *
     * @param targetUserObject
     */
    private void updateUserName(UserObject targetUserObject) {
        tv_name.setText(targetUserObject.getName());
    }

    /**
     * 更新用户年龄和性别
     *
     * @param targetUserObject
     */
    private void updateUserAgeSex(UserObject targetUserObject) {
        int sex = targetUserObject.getSex();
        txt_sex.setVisibility(View.VISIBLE);
        // Only sex values 1 and 2 get a styled badge; any other value keeps the layout's default
        // background and icon but still shows the age.
        if (sex == 1) {
            txt_sex.setBackgroundResource(R.drawable.square_male);
            txt_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.male), null, null, null);
        } else if (sex == 2) {
            txt_sex.setBackgroundResource(R.drawable.square_bg_female);
            txt_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female), null, null, null);
        }
        // Concatenating with an empty string turns the numeric age into text; passing a bare int
        // would make setText look it up as a string resource id.
        txt_sex.setText(targetUserObject.getAge() + "");
    }

    /**
     * 更新圈子名称
     *
     * @param targetUserObject
     */
    private void updateCompanyName(UserObject targetUserObject) {
        tvCompanyName.setText(targetUserObject.getCircleName());
    }

    /**
     * 更新魅力值
     *
     * @param targetUserObject
     */
    private void updateCharmCount(UserObject targetUserObject) {
        tvCharmCount.setText(String.valueOf(targetUserObject.getCharm()));
    }

    /**
     * 更新金币数
     *
     * @param targetUserObject
     */
    private void updateCoinCount(UserObject targetUserObject) {
        tvCoinCount.setText(String.valueOf(targetUserObject.getCoin()));
    }

    /**
     * 更新元宝
     *
     * @param targetUserObject
     */
    private void updateIngotCount(UserObject targetUserObject) {
        tvIngotCount.setText(String.valueOf(targetUserObject.getIngot()));
    }

    /**
     * 关注状态
     *
     * @param targetUserObject
     */
    private void updateAttentionStatus(UserObject targetUserObject) {
        // The same 1-or-3 test decides the remark permission and the follow or unfollow direction,
        // so the label always matches what tapping it will do.
        if (targetUserObject.getIsAttend() == 1 || targetUserObject.getIsAttend() == 3) { // 已关注
            tvAttention.setText("已关注");
        } else { // 未关注
            tvAttention.setText("关注");
        }
    }

    /**
     * 更新viewPager
     *
     * @param targetUserObject
     */
    private void updateViewPager(UserObject targetUserObject) {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        // One Bundle is shared by all four fragments, so each receives the same userCode and the
        // same UserObject instance.
        Bundle bundle = new Bundle();
        bundle.putString("userCode", userCode);
        bundle.putSerializable(IntentCom.Intent_User_Object, targetUserObject);
        UserInfoFragment fragment1 = new UserInfoFragment();
        fragment1.setArguments(bundle);
        fragmentList.add(fragment1);

        UserPictureFragment fragment2 = new UserPictureFragment();
        fragment2.setArguments(bundle);
        fragmentList.add(fragment2);

        UserCircleFragment fragment3 = new UserCircleFragment();
        fragment3.setArguments(bundle);
        fragmentList.add(fragment3);

        UserGiftFragment fragment4 = new UserGiftFragment();
        fragment4.setArguments(bundle);
        fragmentList.add(fragment4);

        // A fresh adapter and fragment set is created on every successful load, replacing any
        // pages from an earlier load.
        viewPager.setAdapter(new AppFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every other page alive from any position, so swiping
        // does not destroy and reload fragments.
        viewPager.setOffscreenPageLimit(3);

        // An intent with the photo-fragment action opens on the picture page; for that page the
        // tab highlight is left to onPageSelected, while page 0 sets it directly.
        if (TextUtils.equals(getIntent().getAction(), "intent.action.user.photo.fragment")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
            updateCenterTabStatus(0);
        }
    }

    /**
     * 更新用户信息
     *
     * @param targetUserObject
     */
    private void updateUserInfo(UserObject targetUserObject) {
        // Runs only after a successful load with non-null data, so each update helper may assume a
        // non-null UserObject.
        updateAttentionStatus(targetUserObject);
        updateBottomStatus(targetUserObject);
        updateCharmCount(targetUserObject);
        updateCoinCount(targetUserObject);
        updateCompanyName(targetUserObject);
        updateIngotCount(targetUserObject);
        updateMenuStatus(targetUserObject);
        updateOnlineStatus(targetUserObject);
        updateUserAgeSex(targetUserObject);
        updateUserHeadView(targetUserObject);
        updateUserName(targetUserObject);
        updateViewPager(targetUserObject);
    }

    /**
     * 屏蔽参数
     *
     * @return
     */
    private JSONObject buildShiedlParams() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("blackUserCode", userCode);
            // An isBlack value of 1 counts as shielded, so the request asks for optType 2 to
            // remove the shield; any other value asks for optType 1.
            if (targetUserObject.getIsBlack() == 1) { // 1已屏蔽
                params.put("optType", 2); // 取消屏蔽
            } else {
                params.put("optType", 1); // 屏蔽
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void shield() {
        showLoadingDialog("正在操作...");
        String url = RequestUrl.URL_BASE;
        JSONObject data = buildShiedlParams();
        JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/blocked", data);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();
                        DLog.d("DEBUG", "response = " + response.toString());
                        ParentType type = new ParentType(ResponseObject.class,
                                String.class);
                        ResponseObject<String> resp = new Gson().fromJson(
                                response.toString(), type.getType());
                        // On success the local flag is flipped (1 becomes 2, anything else becomes
                        // 1) so the next popup shows the new state without reloading the profile.
                        if (resp.result == 10000) {
                            if (targetUserObject.getIsBlack() == 1) { // 1已屏蔽
                                targetUserObject.setIsBlack(2); // 取消屏蔽
                            } else {
                                targetUserObject.setIsBlack(1); // 屏蔽
                            }
                        } else {
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        handleError(error);
                    }
                });
        RequestManager.addRequest(request, this);
    }

    /**
     * 抛媚眼
     */
    private void sendLeer() {
        MessageDetailModel entity = new MessageDetailModel();
        // The first wording is written for the recipient and holds the sender's name.
        String leerStr = loginUserObject.getName() + "向您抛了一个媚眼";
        entity.setSendTime(System.currentTimeMillis());
        entity.setMessage(leerStr);
        entity.setMessageId(loginUserObject.getUserCode() + "" + targetUserObject.getUserCode());
        entity.setContentType(3);
        entity.setIsRead(1);
        entity.setChatType(1);
        entity.setSendId(loginUserObject.getUserCode());
        entity.setStatus(0);
        entity.setMessageTitle(targetUserObject.getName());
        entity.setMessageUrl(targetUserObject.getHeadUrl());
        entity.setSendName(loginUserObject.getName());
        entity.setSendUrl(loginUserObject.getHeadUrl());
        MessageListModel messageListModel = new MessageListModel();
        messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
        messageListModel.setMessageType(1);
        messageListModel.setContent(leerStr);
        messageListModel.setUser_id(targetUserObject.getUserCode());
        messageListModel.setMessageUrl(targetUserObject.getHeadUrl());
        messageListModel.setMessageName(targetUserObject.getName());
        messageListModel.setMessageCode(loginUserObject.getUserCode() + "" + targetUserObject.getUserCode());
        messageListModel.setContentType(3);
        messageListModel.setReceiveTime(System.currentTimeMillis());


        // The message is serialised while it still holds the recipient's wording, so the text is
        // only swapped after the send.
        String content = new Gson().toJson(entity);
        RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE, targetUserObject.getUserCode(), content);
        // The sender's local copy is reworded to name the target and is saved, toasted and
        // broadcast with that wording; the sent JSON is not changed.
        leerStr = "您向" + targetUserObject.getName() + "抛了一个媚眼";
        entity.setMessage(leerStr);
        messageListModel.setContent(leerStr);
        // Unlike sendGift, the leer is saved after sending and with this activity as the Database
        // context.
        Database.getInstance(this).save(entity);
        Database.getInstance(this).save(messageListModel);
        ToastUtil.showToast(this, leerStr);
        // 刷新messagelistfragment 界面
        sendBroadcast(new Intent("com.peace.work.messagelist.change"));
        // 刷新messagechatfragmnet 界面
        Intent filter = new Intent("com.peace.work.messagechat.change");
        filter.putExtra("data", entity);
        sendBroadcast(filter);
    }

    private JSONObject buildFollowParams() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("friendCode", userCode);
            // A followed user (isAttend 1 or 3) gets optType 0 to unfollow; every other value
            // requests optType 1 to follow.
            if (targetUserObject.getIsAttend() == 1||targetUserObject.getIsAttend() == 3) {
                params.put("optType", 0); // 取消关注
            } else {
                params.put("optType", 1); // 关注
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void follow() {
        showLoadingDialog("正在操作...");
        String url = RequestUrl.URL_BASE;
        JSONObject data = buildFollowParams();
        JSONObject jsonRequest = RequestParams.buildParams(this, "/usercenter/attention", data);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();
                        DLog.d("DEBUG", "response = " + response.toString());
                        ParentType type = new ParentType(ResponseObject.class,
                                String.class);
                        ResponseObject<String> resp = new Gson().fromJson(
                                response.toString(), type.getType());
                        // On a result of 10000 the local state is updated from the state before
                        // the request, since the reply data is not read.
                        if (resp.result == 10000) { // 关注/取消关注成功
                            handleAttentionResult(resp);
                        } else {
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        handleError(error);
                    }
                });
        RequestManager.addRequest(request, this);
    }

    /**
     * 关注返回结果
     *
     * @param resp
     */
    private void handleAttentionResult(ResponseObject<String> resp) {
        // Both counters are read before isAttend is flipped, so the branch below still sees the
        // old follow state.
        int nCount = targetUserObject.getFansCount();
        int nAttence = loginUserObject.getAttentionCount();
        // Unfollowing sets isAttend to 0 and lowers both counts by one; following sets it to 1 and
        // raises them. With 5 fans and 8 followed users, unfollowing leaves 4 and 7.
        if (targetUserObject.getIsAttend() == 1||targetUserObject.getIsAttend() == 3) { // 取消关注
            tvAttention.setText("关注");
            targetUserObject.setIsAttend(0);
            targetUserObject.setFansCount(nCount - 1);
            nAttence = nAttence - 1;
        } else { // 关注
            tvAttention.setText("已关注");
            targetUserObject.setIsAttend(1);
            targetUserObject.setFansCount(nCount + 1);
            nAttence = nAttence + 1;
        }
        // The changed login user is stored back in WorkApp so other screens read the new attention
        // count.
        loginUserObject.setAttentionCount(nAttence);
        WorkApp.setLoginUserObject(loginUserObject);
    }

    /**
     * 处理请求异常
     *
     * @param error
     */
    private void handleError(VolleyError error) {
        String msg;
        // Volley's subclasses of VolleyError map to localised string resources; order matters only
        // if one error type extends another.
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(R.string.error_timeout);
        } else {
            // Any other error, including those built from a server resultDesc, shows its own
            // message text.
            msg = error.getMessage();
        }
        ToastUtil.showToast(this, msg);
    }

    /**
     * 显示弹出框
     *
     * @param v
     */
    private void showPopupWindow(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.personal_index_overflow, null);
        final PopupWindow popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus together with a non-null background lets a touch outside the popup or the back key
        // dismiss it.
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View remark = popView.findViewById(R.id.personal_overflow_remark);
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                remark();
            }
        });

        View report = popView.findViewById(R.id.personal_overflow_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                report();
            }
        });

        View shield = popView.findViewById(R.id.personal_overflow_shield);
        shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                popwindow.dismiss();
                shield();
            }
        });

        TextView personalOverflowShieldText = (TextView) popView.findViewById(R.id.personal_overflow_shield_text);
        // The shield item's label is set from the cached isBlack flag each time the popup opens,
        // so it reflects any toggle made by shield().
        personalOverflowShieldText.setText(targetUserObject.getIsBlack() == 1 ? "已屏蔽" : "屏蔽");
        popwindow.showAsDropDown(v);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab icons in step when the user swipes, not only when a tab is tapped.
        updateCenterTabStatus(position);
    }

    private class UpdateUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshes when this page shows the login user, and it uses the app-wide login
            // object, not targetUserObject, as the source.
            if (intent.getAction().equals("intent.action.update_userinfo") && isCurrentUser(targetUserObject)) {
                DLog.d("debug", "个人主页收到刷新用户信息的广播");
                // 用登录用户信息刷新界面
                UserObject userObj = WorkApp.getLoginUserObject();
                updateCharmCount(userObj);
                updateCoinCount(userObj);
                updateCompanyName(userObj);
                updateIngotCount(userObj);
                updateUserAgeSex(userObj);
                updateUserHeadView(userObj);
                updateUserName(userObj);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the super call so no refresh broadcast reaches an activity that is
        // being torn down.
        unregisterReceiver(receiver);
        // Cancels any profile, follow or shield request still tagged with this activity, so their
        // listeners do not run against destroyed views.
        RequestManager.cancelAll(this);
        super.onDestroy();
    }
}

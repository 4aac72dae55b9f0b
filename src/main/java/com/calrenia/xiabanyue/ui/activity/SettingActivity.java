/*
 * Settings screen whose rows are bound through xUtils @OnClick annotations: update check, logout,
 * about, feedback, cache clearing, new-message reminders and do-not-disturb. Logout and cache
 * clearing first show a ConfirmDialog whose positive listener is bound to this activity and to the
 * dialog itself. logout clears the session in a fixed order: it stores the not-logged-in flag,
 * logs out of the RongIm manager, removes WeChat and QQ authorisation through the Umeng service,
 * posts the close-activity event and finally opens LoginActivity.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.share.UpdateHelper;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.im.DisturbActivity;
import com.calrenia.xiabanyue.ui.activity.im.NewMsgSettingActivity;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * 跟屏幕上面显示的标题栏
     */
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

        // Creates the Umeng service that logout uses; until initData has run, shareService is
        // still null.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

        actionBar.setActionbarTitle(R.string.setting);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.bd_asv_back_btn, new SettingBackListener(this)));

    }

    // 点击版本更新时
    @OnClick(R.id.mLl_updata_version)
    public void clickUpdate(View view) {

        LogUtils.d("点击了版本升级");
        UpdateHelper.checkForUpdate(this);

    }

    // 注销功能 点击退出登录时触发
    @OnClick(R.id.mBtn_setting_logout)
    public void clickExit(View view) {

        ConfirmDialog confirmDialog = ConfirmDialog
                .newInstance("确定要退出登录吗？");

        // The positive listener receives both this activity and the dialog it belongs to.
        confirmDialog.setPositiveListener(new SettingDialogConfirmListener(
                this, confirmDialog));
        confirmDialog.show(getSupportFragmentManager(), "dialog");

    }

    //点击关于时
    @OnClick(R.id.mLl_setting_about)
    public void clickAbout(View view) {

        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);

    }


    // 用户反馈时触发
    @OnClick(R.id.mLl_setting_feedback)
    public void clickFeedBack(View view) {

        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);

    }

    //清除缓存时
    @OnClick(R.id.mLl_setting_clear_cache)
    public void clickClear(View view) {

        ConfirmDialog confirmDialog = ConfirmDialog
                .newInstance("确定要清除缓存吗？");
        // Same confirm pattern as logout, with a listener that receives this activity and its
        // dialog.
        confirmDialog.setPositiveListener(new SettingClearCacheListener(this,
                confirmDialog));
        confirmDialog.show(getSupportFragmentManager(), "dialog");

    }


    //消息提醒
    @OnClick(R.id.mLl_setting_new_msg_remind)
    public void clickNewMsgRemind(View view) {

        Intent intent = new Intent(this, NewMsgSettingActivity.class);
        startActivity(intent);

    }


    // 消息免打扰
    @OnClick(R.id.mLl_test_activity)
    public void clickNotificationQuiet(View view) {
        // The do-not-disturb screen is bound to the row id mLl_test_activity.
        Intent intent = new Intent(this, DisturbActivity.class);
        startActivity(intent);

    }


    //客户端的退出和注销
    final void logout() {

        // 退出登录时，保存未登录状态为true
        PrefStore.saveBoolean(this, PrefKeys.IS_NOT_LOGIN, true);

        // The messaging logout happens after the not-logged-in flag is saved and before the
        // third-party authorisations are removed.
        RongImManager.getInstance().logout2();
        // 在友盟注销三方登录授权
        shareService.deleteOauth(this, SHARE_MEDIA.WEIXIN, oauthListener);
        shareService.deleteOauth(this, SHARE_MEDIA.QQ, oauthListener);
        // 关闭所有activity
        eventBus.post("event_close_activity");
        // The login screen is started last, after the flag, messaging session and authorisations
        // above have been handled.
        startActivity(new Intent(this, LoginActivity.class));
    }

    // 三方登录注销的回调
    private SocializeListeners.SocializeClientListener oauthListener = new SettingSocialListener(this);
    /**
     * Set in initData rather than at construction, unlike the listener field above, which is
     * created with the activity instance.
     */
    private UMSocialService shareService;
}

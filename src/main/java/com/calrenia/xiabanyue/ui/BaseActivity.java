/*
 * Common base for the app's screens: wraps each layout in a shared frame, gives each screen a
 * WeakHandler and an EventBus registration, and turns errors, expired tokens and session failures
 * into toasts and dialogs. Subclasses supply the layout id and may override initData, which
 * onCreate calls last, after views are injected and the handler and bus exist. Handler messages
 * 1004 and 1005 and bus events drive the logout flow, which ends in logoutAndCloseAll posting a
 * close event that onEvent answers by finishing the screen. All three dialogs share the fragment
 * tag dialog, so showing one removes whichever was shown before.
 */
package com.calrenia.xiabanyue.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog2;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements MessageHandlerCallback {

    /**
     * Both names refer to the same handler; its tag is the class's simple name, the same string
     * used to cancel this screen's requests in onDestroy.
     */
    public WeakHandler mHandler, handler;
    protected EventBus eventBus;

    /**
     * Reused while non-null; dismissLoadingDialog drops it so the next show builds a new instance.
     */
    private MessageDialog2 loadingDialog; // loading dialog


    protected abstract int getLayoutId();

    protected void initData() {

    }

    /**
     * Places any content view inside the fl_container frame of activity_base, so screens share
     * that outer layout.
     */
    @Override
    public void setContentView(View view) {
        View decorView = View.inflate(this, R.layout.activity_base, null);
        FrameLayout fl_container = (FrameLayout) decorView.findViewById(R.id.fl_container);
        fl_container.addView(view);
        super.setContentView(decorView);
    }

    /* 对返回的错误进行处理 */
    public void handleError(VolleyError errorResult) {
        String message;
        // Known Volley error subclasses get a fixed localized message; any other error falls back
        // to its own message text.
        if (errorResult instanceof NetworkError) {
            message = getResources().getString(R.string.str_msg_for_error_network_exception);
        } else if (errorResult instanceof ServerError) {
            message = getResources().getString(R.string.str_msg_for_error_server_exception);
        } else if (errorResult instanceof AuthFailureError) {
            message = getResources().getString(R.string.str_msg_for_error_auth_request_error);
        } else if (errorResult instanceof ParseError) {
            message = getResources().getString(R.string.str_msg_for_error_parse_exception2);
        } else {
            message = errorResult.getMessage();
        }
        ToastUtils.show(this, message);
    }

    // 显示加载的对话框
    public void showLoadingDialog(String msg) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any fragment already under the tag dialog is removed in the same transaction, so
            // only one such dialog is on screen.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            if (loadingDialog == null) {
                loadingDialog = MessageDialog2.newInstance();
            }
            // Arguments are replaced on every call so a reused dialog shows the new text; any
            // failure while showing is printed and ignored.
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", msg);
            loadingDialog.setArguments(bundle);
            loadingDialog.show(ft, "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭加载的对话框
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, so the next show starts from a fresh dialog.
            loadingDialog = null;

        }
    }

    public void showReloginDialog() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // The negative button logs out and closes the screens; the positive button does the
            // same and then opens the login screen.
            ConfirmDialog dialog = ConfirmDialog.newInstance("重新登录", "退出", getString(R.string.str_alert_message_for_relogin));
            dialog.setNegativeListener(new ConfirmLogoutListener(this, dialog));
            dialog.setPositiveListener(new LoginRedirectListener(this, dialog));
            dialog.show(ft, "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrorDialog() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.msg_for_session_error));
            // Clicking the message logs out and closes the open screens.
            messageDialog.setClickListener(new LogoutClickListener(this));
            messageDialog.show(ft, "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;

        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // 1003 carries a String to show as a toast and also ends any loading dialog.
            case 1003:
                dismissLoadingDialog();
                String msg2 = (String) msg.obj;
                ToastUtils.show(this.getApplicationContext(), msg2);
                break;
            // 1004 only signs out of the RongImManager session; whoever sent it shows the dialog.
            case 1004:
                RongImManager.getInstance().logout2();
                break;
            // 1005 signs out and then explains the session error in a dialog.
            case 1005:
                RongImManager.getInstance().logout2();
                showErrorDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every screen creation, so an uncaught exception in any thread ends the process
        // through CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        setContentView(getLayoutId());
        ViewUtils.inject(this);

        // Handler and bus are set up before initData, so subclasses can use both there.
        handler = mHandler = new WeakHandler(this);
        mHandler.setTag(getClass().getSimpleName());
        eventBus = EventBusHolder.getInstance();
        eventBus.register(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops onEvent, which uses mHandler, from running after the handler
        // is nulled below.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.mHandler = handler = null;
        // Cancels requests and file transfers registered under this class's simple name.
        RequestManager.cancelAll(this.getClass().getSimpleName());
        RequestManager.cancelFile(this.getClass().getSimpleName());
    }

    @SuppressWarnings("unused")
    public void onEvent(String event) {
        if (event != null) {
            LogUtils.d("event:" + event);
            if (event.equals("event_hide_soft_input")) {
                KeyboardUtils.hideSoftInput(this);
            } else if (event.equals("event_close_activity")) {
                finish();
            } else if (event.equals("event_token_expired")) {
                // The 1004 message is queued, so the RongImManager sign-out runs after the relogin
                // dialog has been requested.
                mHandler.sendEmptyMessage(1004);
                showReloginDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Marks the user as logged out, removes the WEIXIN and QQ authorizations, and posts
     * event_close_activity, which BaseActivity.onEvent answers by finishing the screen, this one
     * included.
     */
    void logoutAndCloseAll() {
        PrefStore.saveBoolean(getApplication(), PrefKeys.IS_NOT_LOGIN, true);

        UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        umSocialService.deleteOauth(getApplication(), SHARE_MEDIA.WEIXIN, new WeixinLogoutListener(BaseActivity.this));
        umSocialService.deleteOauth(getApplication(), SHARE_MEDIA.QQ, new QqLogoutListener(BaseActivity.this));

        eventBus.post("event_close_activity");
    }
}

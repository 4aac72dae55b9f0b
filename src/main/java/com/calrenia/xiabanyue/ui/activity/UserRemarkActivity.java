/*
 * Edits the remark name shown for one friend, identified by a friend code taken from the intent or
 * from saved state. Input is capped at maxLength characters, with a live "length/max" counter.
 * Saving trims the text, rejects it if empty or if it holds emoji, then submits through UserApi
 * behind a loading dialog. On the success message, the remark read from the message's parameter
 * map is stored in RemarkManager and the screen closes. A Volley error becomes a toast.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.RemarkManager;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class UserRemarkActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    @ViewInject(R.id.editText_name)
    public EditText remarkInput;
    @ViewInject(R.id.textView_count)
    private TextView countView;

    private String friendCode;
    /**
     * Cap for the input filter and the number after the slash in the counter text.
     */
    private int maxLength = 9;

    /**********************************************************************
     *                         生命周期回调处理
     **********************************************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_remark;
    }

    @Override
    protected void initData() {
        // 初始化actionbar
        actionBar.setActionbarTitle(R.string.master_remark);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back, new UserRemarkBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.button_save, new UserRemarkSaveListener(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent on a fresh launch, bundle on recreation; both rely on the "friend_code" key that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            friendCode = getIntent().getStringExtra("friend_code");
        } else {
            friendCode = savedInstanceState.getString("friend_code");
        }
        // LengthFilter truncates typed or pasted text beyond 9 characters, so the counter tops out
        // at "9/9".
        remarkInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        remarkInput.addTextChangedListener(this);
        remarkInput.setHint("请输入备注");
        // Puts the cursor after any text already in the field.
        remarkInput.setSelection(remarkInput.length());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("friend_code", friendCode);
    }

    /**********************************************************************
     *                           用户交互回调处理
     **********************************************************************
     */
    public void saveRemark() {
        // Trimming makes whitespace-only input count as empty. The counter still shows the
        // untrimmed length.
        String remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show(this, "请完善备注信息");
            return;
        }
        // Text with emoji is refused with a toast, and no request is sent.
        if (EmojiUtils.containsEmoji(remark)) {
            ToastUtils.show(this, "禁止输入表情");
            return;
        }
        submitRemark(remark, friendCode);
    }

    /**********************************************************************
     *                            自定义消息处理回调
     **********************************************************************
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        HashMap params = null;
        switch (msg.what) {
            // The remark is read back from the message's parameter map, not from the input field.
            // It is cached in RemarkManager before finish closes the screen.
            case 1001:
                dismissLoadingDialog();
                params = (HashMap) msg.obj;
                String remark = (String) params.get("remark");
                RemarkManager.getInstance().setRemarkName(friendCode, remark);
                finish();
                break;
            // The dialog is closed first so the error toast is not left behind a spinner.
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleError(com.android.volley.VolleyError errorResult) {
        // Maps known Volley error types to string resources and falls back to the error's own
        // message. The result is always shown as a toast because this screen has no empty view.
        String errorMsg = "";
        if (errorResult instanceof com.android.volley.NetworkError) {
            errorMsg = getResources().getString(R.string.err_msg_network);
        } else if (errorResult instanceof com.android.volley.ServerError) {
            errorMsg = getResources().getString(R.string.err_msg_server);
        } else if (errorResult instanceof com.android.volley.AuthFailureError) {
            errorMsg = getResources().getString(R.string.err_msg_auth);
        } else if (errorResult instanceof com.android.volley.ParseError) {
            errorMsg = getResources().getString(R.string.err_msg_parse);
        } else {
            errorMsg = errorResult.getMessage();
        }
        ToastUtils.show(this, errorMsg);
    }

    /**********************************************************************
     *                               EditText
     **********************************************************************
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit refreshes the counter. For example, 4 characters shows "4/9".
        updateCount();
    }

    /*******************************************************************
     *                             自定义方法
     ******************************************************************
     */
    /**
     * 提交备注
     */
    private void submitRemark(String remark, String friendCode) {
        showLoadingDialog("正在提交...");
        // The reply comes back through handler, as message 1001 carrying the parameter map or 1002
        // carrying the error.
        UserApi.getInstance().updateFriendName(remark, friendCode, handler);
    }

    private void updateCount() {
        String content = remarkInput.length() + "/" + maxLength;
        countView.setText(content);
    }
}

/*
 * Collects feedback text of up to maxLength characters, with a live "typed/max" counter, and
 * submits it from an action-bar button. sendFeedback shows a loading dialog and calls SystemApi
 * with the activity's handler. handleMessage closes that dialog when what is 1001 or 1002: 1001
 * ends the screen with a success toast, and 1002 passes msg.obj to handleError, which picks a
 * message by the Volley error's type. onCreate wires the length filter and the watcher before it
 * puts any text in the field, so the counter and the cap both apply to the initial text.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeedBackActivity extends BaseActivity implements TextWatcher {

    /**
     * Upper bound for the field's length filter and the denominator of the counter, so 37 typed
     * characters show "37/200".
     */
    private int maxLength = 200;
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;
    @ViewInject(R.id.edit_content)
    EditText contentEdit;
    @ViewInject(R.id.count_text)
    private TextView countText;
    /**
     * hint and initialText are applied to the field in onCreate, after the listener is attached.
     */
    private String hint;
    private String initialText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.feedback);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.icon_back, new FeedBackBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text, R.string.submit,
                new FeedBackSubmitListener(this)));
    }

    /**
     * 发送反馈信息
     *
     * @param content 反馈信息
     */
    void sendFeedback(String content) {
        if (EmojiUtils.isValidText(content)) {
            showLoadingDialog("正在提交...");
            SystemApi.getInstance().submitSuggestion(content, handler);
        } else {
            ToastUtils.show(this, "禁止输入表情");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCountText();
    }

    /**
     * 用户输入文字时，改变已输入字数的显示
     */
    private void updateCountText() {
        // contentEdit.length() is the current character count, which the LengthFilter keeps at or
        // below maxLength.
        countText.setText(contentEdit.length() + "/" + maxLength);
    }

    @Override
    public void handleError(VolleyError er) {
        String errorMsg = er.getMessage();
        if (er instanceof NetworkError) {
            errorMsg = getResources().getString(R.string.network_error);
        } else if (er instanceof ServerError) {
            errorMsg = getResources().getString(R.string.server_connection_error);
        } else if (er instanceof AuthFailureError) {
            errorMsg = getResources().getString(R.string.auth_request_error);
        } else if (er instanceof ParseError) {
            errorMsg = getResources().getString(R.string.json_parse_error);
        }
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every what is logged. Values other than 1001 and 1002 are handled only by the
        // superclass.
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            case 1001:
                dismissLoadingDialog();
                ToastUtils.show(this, "提交成功！");
                finish();
                break;
            case 1002:
                dismissLoadingDialog();
                // msg.obj must be a VolleyError for this code, or the cast throws
                // ClassCastException.
                handleError((VolleyError) msg.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentEdit is used right after super.onCreate, so it must already be bound here. The
        // filter is set before setText, so an initial text longer than maxLength is cut to 200
        // characters.
        contentEdit.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)
                }
        );
        // The watcher is added before setText, so setting initialText fires afterTextChanged and
        // the counter starts at the initial length rather than empty.
        contentEdit.addTextChangedListener(this);
        contentEdit.setHint(hint);
        contentEdit.setText(initialText);
        // Puts the cursor after any initial text.
        contentEdit.setSelection(contentEdit.length());
    }
}

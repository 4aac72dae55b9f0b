/*
 * Text-entry screen that another activity launches for a result. onCreate reads the hint, initial
 * text, maximum length (200 if absent), whether empty input is allowed (true if absent), the
 * empty-input error and the bar label from intent extras, then configures the EditText. A counter
 * tracks the length as the user types. submitInput validates the trimmed text and returns it under
 * the text extra with RESULT_OK.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 文本输入界面
 */
public class TextInputActivity extends BaseActivity implements TextWatcher {

    /**
     * 标题栏
     */
    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    /**
     * 输入控件
     */
    @ViewInject(R.id.et_input)
    public EditText inputEditText;

    /**
     * 字符长度
     */
    @ViewInject(R.id.tv_count)
    private TextView countText;

    /**
     * 输入框hint
     */
    private String hint;

    /**
     * 输入框文本内容
     */
    private String text;

    /**
     * 输入框最大输入字符串
     */
    private int maxLength;

    /**
     * 空的错误信息
     */
    private String nullInputErrorMsg;

    /**
     * 是否输入可为空
     */
    private boolean nullable;

    /**
     * actionbar的title
     */
    private String title = "返回";

    /**
     * 更新字符串长度
     */
    private void updateCountText() {
        // Shows the current length over the limit, e.g. 12/200; the length filter keeps the first
        // number from exceeding the second.
        countText.setText(inputEditText.length() + "/" + maxLength);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_input;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Runs after every edit, including the setText in onCreate, so the counter is right from
        // the start.
        updateCountText();
    }

    @Override
    protected void initData() {

        actionBar.setActionbarLabel(title);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.bd_asv_back_btn, new TextInputBackListener(this)));
        // The confirm action's listener is bound to this activity.
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Text,
                R.string.confirm, new TextInputConfirmListener(this)));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void submitInput() {
        // 获取点击确定时候的文本内容
        String input = inputEditText.getText().toString().trim();

        // Empty trimmed input is rejected only when the caller set isNullable to false; three
        // spaces trim to an empty string and show the caller's message in a dialog.
        if (!nullable && TextUtils.isEmpty(input)) {
            MessageDialog dialog = MessageDialog
                    .newInstance(nullInputErrorMsg);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            // The emoji check is skipped for empty text, so an allowed empty input is returned as
            // an empty string.
            if (!TextUtils.isEmpty(input) && EmojiUtils.containsEmoji(input)) {
                ToastUtils.show(this, "禁止输入表情");
            } else {
                Intent intent = new Intent();
                // Returns the trimmed value, so "  hi  " comes back as "hi".
                intent.putExtra("text", input);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hint = getIntent().getStringExtra("hint");
        text = getIntent().getStringExtra("text");
        // Missing extras fall back to a 200-character limit and to allowing empty input.
        maxLength = getIntent().getIntExtra("maxLength", 200);
        nullable = getIntent().getBooleanExtra("isNullable", true);
        nullInputErrorMsg = getIntent().getStringExtra("isNullInputErrorMsg");
        title = getIntent().getStringExtra("title");
        // 给标题栏设置title的值
        actionBar.setActionbarLabel(title);
        // 设置用户的输入框的最大长度
        inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                maxLength) });
        // The watcher is attached before setText so the prefilled text already updates the
        // counter.
        inputEditText.addTextChangedListener(this);
        inputEditText.setHint(hint);
        // setText passes through the length filter, so prefilled text longer than maxLength is cut
        // to maxLength characters.
        inputEditText.setText(text);
        // Puts the cursor after the prefilled text.
        inputEditText.setSelection(inputEditText.length());

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

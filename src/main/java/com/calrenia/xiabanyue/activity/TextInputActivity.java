/*
 * Edits one piece of text for a caller and returns it as the activity result. onCreate reads hint,
 * initial text, maxLength, couldBeNull and title from the launching intent on a first start, or
 * from the saved bundle after recreation. onSaveInstanceState writes the same five keys back. The
 * field is capped at maxLength with a live counter, and the action bar's OK button calls save.
 */
package com.calrenia.xiabanyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.peace.utils.view.annotation.ViewInject;

/**
 * 文本编辑
 */
public class TextInputActivity extends BaseActivity implements TextWatcher {
	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;
	@ViewInject(R.id.edit_content)
	public EditText editContent;
	@ViewInject(R.id.tv_count)
	private TextView tvCount;

	private String hint;
	private String text;
	/**
	 * Defaults to 200 when absent; it drives both the length filter and the counter.
	 */
	private int maxLength;
	/**
	 * When false, save refuses text that is empty after trimming.
	 */
	private boolean couldBeNull = true;
	private String title = "返回";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so the extras are read; after recreation the saved
		// values are used instead.
		if (savedInstanceState == null) {
			hint = getIntent().getStringExtra("hint");
			text = getIntent().getStringExtra("text");
			maxLength = getIntent().getIntExtra("maxLength", 200);
			couldBeNull = getIntent().getBooleanExtra("couldBeNull", true);
			String s = getIntent().getStringExtra("title");
			title = s == null ? title : s;
		} else {
			hint = savedInstanceState.getString("hint");
			text = savedInstanceState.getString("text");
			maxLength = savedInstanceState.getInt("maxLength", 200);
			// No default is given here, but onSaveInstanceState always writes this key.
			couldBeNull = savedInstanceState.getBoolean("couldBeNull");
			String s = savedInstanceState.getString("title");
			title = s == null ? title : s;
		}

		actionbar.setLabel(title);
		// The filter is installed before setText, so initial text longer than maxLength is cut to
		// fit.
		editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		// Added before setText so the counter is also filled for the initial text.
		editContent.addTextChangedListener(this);
		editContent.setHint(hint);
		editContent.setText(text);
		editContent.setSelection(editContent.length());
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("hint", hint);
		// This saves the text passed in at launch, not what the user has typed since.
		outState.putString("text", text);
		outState.putInt("maxLength", maxLength);
		outState.putBoolean("couldBeNull", couldBeNull);
		outState.putString("title", title);
	}

	@Override
	protected void initView() {
		actionbar.setLabel(title);
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));

		actionbar.addAction(new ActionItem(Action.ActionMode.Text,
				R.string.btn_ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						save();
					}
				}));
	}

	public void save() {
		String content = editContent.getText().toString().trim();
		// Whitespace-only input counts as empty because of the trim, and the user stays on the
		// screen after the toast.
		if (!couldBeNull && content.isEmpty()) {
			ToastUtil.showToast(this, "不能为空，请填写");
			return;
		}

		Intent intent = new Intent();
		// The trimmed text is returned under "text", the same key used to pass the initial text
		// in.
		intent.putExtra("text", content);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_text_input;
	}

	private void updateTextCount() {
		// Shows the characters typed against the cap, for example 12/200.
		tvCount.setText(new StringBuilder().append(editContent.length())
				.append("/").append(maxLength).toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateTextCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

/*
 * Builds one settings row in code and leaves its content to subclasses. onCreateView asks the
 * subclass for the title, the switch's enabled state and its visibility. onViewCreated and
 * onRestoreUI both call initData, so a subclass can set the switch there through
 * setSwitchBtnStatus. A user toggle reaches toggleSwitch through the shared listener, and a click
 * on the row goes to onSettingItemClick. The conversation type and target id are read from the
 * activity's intent data each time they are asked for.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.BaseFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * One settings row: a title and a switch. Subclasses give the title and the switch state and act on
 * a toggle; in a conversation screen the conversation comes from the activity's rong:// Uri.
 */
public abstract class IMBaseSettingFragment extends BaseFragment {
  /**
   * Set in onCreate and null before then; getUri treats a null activity as having no Uri.
   */
  protected Activity mActivity;
  private CheckBox switchBtn;
  /**
   * Kept as a single instance in a field so setSwitchBtnStatus can detach and reattach the same
   * object.
   */
  private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      toggleSwitch(isChecked);
    }
  };

  protected abstract String setTitle();

  protected abstract boolean setSwitchButtonEnabled();

  /**
   * Passed straight to View.setVisibility, so it must return VISIBLE, INVISIBLE or GONE.
   */
  protected abstract int setSwitchBtnVisibility();

  protected abstract void onSettingItemClick(View v);

  protected abstract void initData();

  protected abstract void toggleSwitch(boolean isChecked);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout row = new LinearLayout(getActivity());
    // 12 dp converted to pixels and truncated; at density 2.0 this gives 24 px on every side.
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);
    TextView title = new TextView(getActivity());
    title.setText(setTitle());
    // A width of 0 with weight 1 lets the title take all the width the switch leaves.
    row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    switchBtn = new CheckBox(getActivity());
    switchBtn.setEnabled(setSwitchButtonEnabled());
    switchBtn.setVisibility(setSwitchBtnVisibility());
    switchBtn.setOnCheckedChangeListener(switchListener);
    row.addView(switchBtn);
    row.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSettingItemClick(v);
      }
    });
    return row;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so switchBtn already exists when initData calls setSwitchBtnStatus.
    initData();
  }

  /**
   * Sets the switch without calling toggleSwitch.
   */
  protected void setSwitchBtnStatus(boolean checked) {
    // Before onCreateView switchBtn is null, and the call does nothing.
    if (switchBtn != null) {
      // Detaching first keeps a change made from code from reaching toggleSwitch as if the user
      // had toggled.
      switchBtn.setOnCheckedChangeListener(null);
      switchBtn.setChecked(checked);
      switchBtn.setOnCheckedChangeListener(switchListener);
    }
  }

  private Uri getUri() {
    return mActivity != null && mActivity.getIntent() != null ? mActivity.getIntent().getData() : null;
  }

  protected Conversation.ConversationType getConversationType() {
    Uri uri = getUri();
    if (uri == null || uri.getLastPathSegment() == null) {
      return null;
    }
    try {
      // Upper-cases the last path segment with Locale.US and looks it up among the enum names, so
      // a segment such as private becomes PRIVATE. Locale.US keeps locale-specific case rules out
      // of the match. An unknown name throws IllegalArgumentException and yields null.
      return Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  protected String getTargetId() {
    Uri uri = getUri();
    // Null when there is no Uri or when the Uri has no targetId parameter.
    return uri != null ? uri.getQueryParameter("targetId") : null;
  }

  @Override
  public void onRestoreUI() {
    // Reloads the row's state on restore the same way as on first view.
    initData();
  }

  @Override
  public boolean onBackPressed() {
    // Returning false here and in handleMessage leaves back presses and messages to other
    // handlers.
    return false;
  }

  @Override
  public boolean handleMessage(Message message) {
    return false;
  }
}

/*
 * Provides the per-conversation do-not-disturb switch. initData registers with the IM event bus
 * and sets the switch from a local preference keyed by the target id, defaulting to off. Toggling
 * saves the preference and asks the IM client to set DO_NOT_DISTURB or NOTIFY. On error, both the
 * preference and the switch are reverted. It also offers show and dismiss helpers for a loading
 * dialog that reuse one instance until it is dismissed.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog2;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMConversationNotificationQuietFragment extends IMBaseSettingFragment {
  /**
   * Kept between calls so showLoadingDialog reuses one dialog; dismissLoadingDialog clears it so
   * the next show creates a new one.
   */
  private MessageDialog2 dlg;
  public IMConversationNotificationQuietFragment() {
    super();
  }


  public static IMConversationNotificationQuietFragment newInstance() {
    IMConversationNotificationQuietFragment fragment = new IMConversationNotificationQuietFragment();
    return fragment;
  }

  @Override
  protected void initData() {
    if (RongContext.getInstance() != null) {
      RongContext.getInstance().getEventBus().register(this);
    }
    if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
      // The stored state is only applied when the IM client exists.
      setSwitchBtnStatus(PrefStore.getBoolean(mActivity, getTargetId(), false));
    }
  }

  @Override
  public boolean handleMessage(Message message) {
    // No messages are handled here.
    return false;
  }

  @Override
  public void onDestroy() {
    if (RongContext.getInstance() != null) {
      RongContext.getInstance().getEventBus().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  protected String setTitle() {
    return getString(R.string.conversation_quiet);
  }

  @Override
  protected boolean setSwitchButtonEnabled() {
    return true;
  }

  @Override
  protected int setSwitchBtnVisibility() {
    return View.VISIBLE;
  }

  @Override
  protected void onSettingItemClick(View v) {
    RLog.i(this, "onSettingItemClick", v.toString());

  }

  @Override
  protected void toggleSwitch(final boolean isChecked) {
    // The preference is written before the argument check, so the stored value follows the switch
    // even when the request below is skipped.
    PrefStore.saveBoolean(mActivity, getTargetId(), isChecked);
    Conversation.ConversationNotificationStatus status = isChecked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;

    if (getConversationType() == null || TextUtils.isEmpty(getTargetId()) || RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
      RLog.e(this, "SetConversationNotificationFragment", "Arguments is null");
      return;
    }
    RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(getConversationType(), getTargetId(), status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
      @Override
      public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
        LogUtils.d("SetConversationNotificationFragment onSuccess--");
        LogUtils.d("status ===================" + conversationNotificationStatus);
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
        RLog.e(IMConversationNotificationQuietFragment.this, "SetConversationNotificationFragment", "onError " + e);
        // On failure, the preference and the switch are both set back to the previous value so
        // they stay in step.
        PrefStore.saveBoolean(mActivity, getTargetId(), !isChecked);
        setSwitchBtnStatus(!isChecked);
      }
    });
  }

  public void onEventMainThread(Event.ConversationNotificationEvent event) {
  }

  public void showLoadingDialog(String msg) {
    if (dlg == null){
      dlg = MessageDialog2.newInstance();
    }
    // The message is passed under the "msg" key and replaces any earlier arguments on the reused
    // dialog.
    Bundle bundle=new Bundle();
     bundle.putSerializable("msg",msg);
    dlg.setArguments(bundle);
    dlg.show(getFragmentManager(), "dialog");

  }

  public void dismissLoadingDialog() {
    if (dlg != null) {
      // dismiss can throw IllegalStateException; the reference is cleared either way.
      try {
        dlg.dismiss();
      } catch (IllegalStateException esc) {
        esc.printStackTrace();
      }
      dlg = null;
    }

  }

}

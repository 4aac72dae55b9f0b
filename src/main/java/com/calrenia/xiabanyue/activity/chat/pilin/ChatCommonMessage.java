/*
 * Base for the per-type chat message views, with getInstance as the factory. getInstance picks a
 * subclass from the content type, then init inflates the send or receive template for the
 * direction. initView then wires the shared parts (bubble, time, avatar, optional sender name) and
 * calls the subclass's fillMessageView to add its own layout. fillContent must be called
 * afterwards to bind time, content and avatar. getRootView is the whole row, and getMsgView is the
 * bubble container that ChatAdapter uses for clicks.
 */
package com.calrenia.xiabanyue.activity.chat.pilin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.MethodUtil;

public abstract class ChatCommonMessage {
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Drawable resource for the bubble, chosen in init from the direction and applied in initView.
     */
    protected int mBackground;

    protected LinearLayout mLayoutMessageContainer;
    protected TextView mHtvTimeStampTime;
    protected ImageView mIvPhotoView;

    protected TextView mUserName;

    protected View mRootView;

    /**
     * The model this view was built for. The avatar click listener and the sender-name setup read
     * it, whereas fillContent works on the model passed to it.
     */
    protected MessageDetailModel messageDetailModel;

    public ChatCommonMessage(MessageDetailModel messageDetailModel, Context context) {
        this.messageDetailModel = messageDetailModel;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public static ChatCommonMessage getInstance(MessageDetailModel messageDetailModel, Context context) {
        ChatCommonMessage cMessage = null;
        switch (messageDetailModel.getContentType()) {
            case 0://图片消息
                DLog.d("debug", "创建了一个图片消息view");
                cMessage = new ChatImageMessage(messageDetailModel, context);
                break;
            case 3://通知消息
                DLog.d("debug", "创建了一个通知消息view");
                cMessage = new ChatNotifyMessage(messageDetailModel, context);
                break;
            case 2://文本消息
                DLog.d("debug", "创建了一个文本消息view");
                cMessage = new ChatTextMessage(messageDetailModel, context);
                break;
            case 1://语音消息
                DLog.d("debug", "创建了一个语音消息view");
                cMessage = new ChatVoiceMessage(messageDetailModel, context);
                break;
            case 7:
                DLog.d("debug", "创建了一个礼物消息view");
                cMessage = new ChatGiftMessage(messageDetailModel, context);
                break;
            case 10:
                DLog.d("debug", "创建了一个约会消息view");
                cMessage = new ChatAppointmentMessage(messageDetailModel, context);
                break;
            case 11:
                DLog.d("debug", "创建了一个圈名片消息view");
                cMessage = new ChatCardMessage(messageDetailModel, context);
                break;
            // Unknown content types fall back to the text view, so they still render whatever
            // getMessage holds.
            default:
                DLog.d("debug", "创建了一个其他消息view");
                cMessage = new ChatTextMessage(messageDetailModel, context);
                break;
        }
        DLog.d("debug", "messageDetailModel.getDirection() = " + messageDetailModel.getDirection());
        // Layout inflation happens here rather than in the constructor. By this point the subclass
        // is fully constructed, so its fillMessageView override can run.
        cMessage.init(messageDetailModel.getDirection());
        return cMessage;
    }

    /**
     * Direction 0 selects the send template with the right bubble, and 1 selects the receive
     * template with the left bubble. Any other value leaves mRootView null and skips initView, so
     * no child views are bound.
     */
    private void init(int direction) {
        switch (direction) {
            case 0://发送
                mBackground = R.drawable.send_message_right_bg_selector;
                mRootView = mInflater.inflate(R.layout.chat_msg_send_template, null);
                break;
            case 1://接收
                mBackground = R.drawable.send_message_left_bg_selector;
                mRootView = mInflater.inflate(R.layout.chat_msg_receive_template, null);
                break;
            default:
                break;
        }
        if (mRootView != null) {
            initView(mRootView);
        }
    }

    protected void initView(View view) {
        // The container has to be found before fillMessageView runs, because subclasses add their
        // layouts into it.
        mLayoutMessageContainer = (LinearLayout) view.findViewById(R.id.message_layout_messagecontainer);
        mLayoutMessageContainer.setBackgroundResource(mBackground);

        mHtvTimeStampTime = (TextView) view.findViewById(R.id.tv_sendtime);

        mIvPhotoView = (ImageView) view.findViewById(R.id.message_iv_userphoto);

        mIvPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's UserZoneActivity, passing getSendId as the "userCode" extra.
                Intent intent = new Intent(mContext, UserZoneActivity.class);
                intent.putExtra("userCode",messageDetailModel.getSendId());
                mContext.startActivity(intent);
            }
        });

        mUserName = (TextView) view.findViewById(R.id.tv_username);
        // The sender name is shown only when chat type is 3 and the template contains the name
        // view; otherwise it keeps its layout visibility.
        if (mUserName != null && (messageDetailModel.getChatType() == 3)) {
            mUserName.setVisibility(View.VISIBLE);
            mUserName.setText(messageDetailModel.getSendName());
        }

        fillMessageView(messageDetailModel);

        // Any touch on the row hides the soft keyboard if it is active. The listener returns false
        // so the touch still reaches the row's other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });

    }

    /**
     * Valid only after getInstance has built the views, since every step writes into views found
     * during initView.
     */
    public void fillContent(MessageDetailModel messageDetailModel) {
        // 时间
        fillTimeStamp(messageDetailModel);

        // 内容
        fillMessageContent(messageDetailModel);

        // 头像
        fillAvatar(messageDetailModel);
    }

    protected void fillTimeStamp(MessageDetailModel messageDetailModel) {
        mHtvTimeStampTime.setText(MethodUtil.formatTime(messageDetailModel.getSendTime()));
    }


    protected void fillAvatar(MessageDetailModel messageDetailModel) {
        String url = messageDetailModel.getSendUrl();
        WorkApp.finalBitmap.displayAvatar(mIvPhotoView, url);
    }

    public View getRootView() {
        return mRootView;
    }

    public View getMsgView() {
        return mLayoutMessageContainer;
    }

    /**
     * Called once during initView to build the type-specific layout and keep references to its
     * views.
     */
    protected abstract void fillMessageView(MessageDetailModel messageDetailModel);

    /**
     * Called from fillContent to bind model data into the views kept by fillMessageView.
     */
    protected abstract void fillMessageContent(MessageDetailModel messageDetailModel);
}

/*
 * Inspects each incoming IM message once RongImManager has registered this listener.
 * System-conversation messages are copied into a MessageModel, enriched from a JSON payload
 * carried in their text, and saved through MessageApi. Private and group text messages only have
 * their text replaced by the payload's "message" field. Other conversation types pass through
 * untouched, and the method always returns false.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.MessageModel;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    final RongImManager manager;

    ReceiveMessageListener(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onReceived(Message message, int pisLeft) {
        LogUtils.d("接收到新的消息===========");
        // json stays null unless the content is a TextMessage whose text parses as a JSON object,
        // so the enrichment below runs only in that case.
        JSONObject json = null;
        if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {

            // set up in table of message
            MessageModel messsageModel = new MessageModel();
            messsageModel.setCurrentUserCode(WorkApp.getUserCode());
            // At first this holds the conversation type's value; it is overwritten by the
            // payload's contentType when JSON is found.
            messsageModel.setContentType(message.getConversationType().getValue());

            // The SDK extra is likewise replaced by the payload's ex field whenever JSON is
            // present.
            messsageModel.setEx(message.getExtra());
            messsageModel.setMessageDerection(message.getMessageDirection().getValue());
            messsageModel.setMessageId(message.getMessageId());
            messsageModel.setObjectName(message.getObjectName());
            // Every stored message starts with read status 0.
            messsageModel.setReadStatus(0);
            messsageModel.setReceivedStatus(message.getReceivedStatus().getFlag());
            messsageModel.setReceivedTime(message.getReceivedTime());

            messsageModel.setSendStatus(message.getSentStatus().getValue());
            messsageModel.setSendTime(message.getSentTime());
            messsageModel.setSendUserId(message.getSenderUserId());
            messsageModel.setTargetId(message.getTargetId());

            // Non-text contents leave smg null, and the model is then saved with only the envelope
            // fields.
            TextMessage smg = message.getContent() instanceof TextMessage ? (TextMessage) message.getContent() : null;

            try {
                if (smg != null) {
                    LogUtils.d("messageContent =" + smg.getContent());
                    json = new JSONObject(smg.getContent());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                // The opt getters return 0 or an empty string for absent keys, so a missing key
                // still overwrites the envelope value. For example, a payload without contentType
                // stores contentType 0.
                int contentType = json.optInt("contentType");
                long sendTime = json.optLong("sendTime");
                String content = json.optString("message");
                String sendUrl = json.optString("sendUrl");
                String sendName = json.optString("sendName");
                String ex = json.optString("ex");

                messsageModel.setMessageTime(sendTime);

                messsageModel.setSendName(sendName);
                messsageModel.setContentType(contentType);
                messsageModel.setContent(content);
                messsageModel.setSendUrl(sendUrl);
                messsageModel.setEx(ex);
                // smg is non-null here because json is only ever built from it. Rewriting the
                // TextMessage in place means later readers of this Message object see the plain
                // text instead of the JSON envelope.
                smg.setContent(content);
            }
            // Runs even when the text was not valid JSON, in which case only the envelope fields
            // are filled.
            MessageApi.getInstance().saveMessage(messsageModel);

        } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE || message.getConversationType() == Conversation.ConversationType.GROUP) {
            if (message.getContent() instanceof TextMessage){
                TextMessage msg = (TextMessage) message.getContent();

                JSONObject json2 = null;
                try {
                    // A plain non-JSON text throws here, and the message is then left unchanged.
                    json2 = new JSONObject(msg.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json2 != null) {
                    // If the "message" key is absent, optString yields an empty string and the
                    // visible text becomes empty.
                    msg.setContent(json2.optString("message"));
                }
            }
        }
        return false;
    }
}

/*
 * Turns each received Rong push message into a local notification. A title and body are chosen by
 * conversation type, then MessageNotifier shows them with the conversation type and target id.
 * SYSTEM pushes get a fixed title and the message field of their JSON content. PRIVATE and GROUP
 * pushes are titled with the sender's or circle's name from the app's caches.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.api.MessageNotifier;
import com.calrenia.xiabanyue.api.UserInfoManager;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.model.CircleModel;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationPushListener implements RongIMClient.OnReceivePushMessageListener {
    final ImManager owner;

    NotificationPushListener(ImManager imManager) {
        this.owner = imManager;
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage notificationMessage) {
        JSONObject message;
        String title = "";
        String content = "";
        if (notificationMessage.getConversationType() == Conversation.ConversationType.SYSTEM) {
            message = null;
            // Push content that is not valid JSON leaves message null, which yields empty body
            // text instead of an exception.
            try {
                message = new JSONObject(notificationMessage.getPushContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            title = "下班约通知";
            content = message != null ? message.optString("message") : "";
        } else if (notificationMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
            ChatUserModel user = UserInfoManager.getInstance().getUser(notificationMessage.getSenderId());
            title = user != null ? user.getName() : title;
            content = notificationMessage.getPushContent();
        } else if (notificationMessage.getConversationType() == Conversation.ConversationType.GROUP) {
            String id = notificationMessage.getTargetId();
            if (id != null) {
                // The first character of the target id is dropped before the circle lookup, e.g.
                // x42 becomes 42. A circle missing from the cache leaves the title empty.
                CircleModel circle = CircleManager.getInstance().getCircle(id.substring(1, id.length()));
                if (circle != null) {
                    title = circle.getName();
                }
            }
            content = notificationMessage.getPushContent();
        }
        // Conversation types other than the three handled reach here with an empty title and
        // content, and a notification is still shown.
        MessageNotifier.getInstance().showMessageNotification(notificationMessage.getConversationType(), WorkApp.instance, title, content, notificationMessage.getTargetId());
        return true;
    }
}

/*
 * Posts one status-bar notification per incoming message: the message type chooses the screen a
 * tap opens and the text shown, the local database supplies the unread count for the title, and
 * three stored switches control text preview, sound and vibration.
 */
package com.calrenia.xiabanyue.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.chat.FriendChatActivity;
import com.calrenia.xiabanyue.activity.chat.GroupChatActivity;
import com.calrenia.xiabanyue.activity.chat.face.FaceConversionUtil;
import com.calrenia.xiabanyue.activity.home.HomeActivity;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.utils.IntentCom;

/**
 * 通知栏
 */
public class NotificationHelper {


    /**
     * Shared by every call, so each new message replaces the previous notification instead of
     * stacking.
     */
    private static final int NOTIFICATION_NEW_MESSAGE = 100;

    public void notifyNewMessage(Context context, MessageListModel notifyEntity) {
        // Only this default intent carries these flags; the type branches replace it with a new
        // Intent.
        Intent mIntent = new Intent(context, HomeActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String content = "";
        int count = Database.getInstance(context).queryAllCount();//所有未查看的消息
        // Type 1 opens a one-to-one chat, passing a FriendsModel rebuilt from the message's user
        // id, name and image URL.
        if (notifyEntity.getMessageType() == 1) {
            FriendsModel fo = new FriendsModel();
            fo.setFriendCode(notifyEntity.getUser_id());
            fo.setName(notifyEntity.getMessageName());
            fo.setHeadImg(notifyEntity.getMessageUrl());

            mIntent = new Intent(context, FriendChatActivity.class);
            mIntent.putExtra(IntentCom.Intent_Friend_Object, fo);
            content = notifyEntity.getContent();
        } else if (notifyEntity.getMessageType() == 3) {
            mIntent = new Intent(context, GroupChatActivity.class);
            CircleObject activityObject = new CircleObject();
            // Drops the first character of the message code to form the community code, so the
            // code must be at least one character long.
            activityObject.setCommunityCode(notifyEntity.getMessageCode().substring(1));
            activityObject.setName(notifyEntity.getMessageName());
            activityObject.setPicUrl(notifyEntity.getMessageUrl());
            mIntent.putExtra("circleModel", activityObject);
            content = notifyEntity.getContent();
        } else if (notifyEntity.getMessageType() == 7) {
        } else if (notifyEntity.getMessageType() == 10) {
        } else if (notifyEntity.getMessageType() == 23) {
        } else if (notifyEntity.getMessageType() == 28) {
            // 跳转首页
            content = "您有新的通知";
            mIntent = new Intent(context, HomeActivity.class);
        }
        // With previews off, any text set above is replaced by a generic label so no message body
        // reaches the status bar.
        if (!WorkApp.getShare().getBoolean("msgnotify_info")) {
            content = "新消息";
        }
        // A time-based request code keeps this PendingIntent distinct from earlier ones, whose
        // extras would otherwise be reused since the flags are 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mIntent, 0);
        String appname = context.getResources().getString(R.string.app_name);
        // With 3 unread messages the title reads the app name followed by (3条新消息).
        String title = new StringBuilder(appname).append("(").append(count).append("条新消息)").toString();
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, content);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context).setContentTitle(title);
        // The large icon casts the launcher drawable to BitmapDrawable, so that resource must be a
        // bitmap.
        nb.setContentText(spannableString).setTicker(spannableString)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                .setAutoCancel(true).setContentIntent(contentIntent);

        Notification notification = nb.build();
        if (WorkApp.getShare().getBoolean("msgnotify_music")) {
            notification.defaults |= Notification.DEFAULT_SOUND;// 默认声音
        }
        if (WorkApp.getShare().getBoolean("msgnotify_vibration")) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;// 默认震动
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_NEW_MESSAGE, notification);
    }


}

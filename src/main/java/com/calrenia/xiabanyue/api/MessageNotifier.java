package com.calrenia.xiabanyue.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.NotifyActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.model.Conversation;

import com.calrenia.xiabanyue.R;

public class MessageNotifier {

    private static MessageNotifier instance = new MessageNotifier();

    public static MessageNotifier getInstance() {

        return instance;
    }

    private MessageNotifier() {
    }

    public void showMessageNotification(Conversation.ConversationType conversationType, Context context,
                                        String title, String content, String targetId) {
        // The msgnotify setting, which counts as true when unset, turns notifications off entirely
        // when false; msgnotify_info only hides the message text.
        if (PrefStore.getBoolean2(context,"msgnotify", true)) {
            if (!PrefStore.getBoolean2(context,"msgnotify_info", true)){
                content = "新消息"; //不允许通知栏显示内容就直接显示字符新消息
            }

            Intent intent;

            if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The path segments are conversation and then the type's name; targetId, title and
                // push=true are added as query parameters.
                Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon()
                        .appendPath("conversation")
                        .appendQueryParameter("targetId", targetId)
                        .appendQueryParameter("title", title)
                        .appendQueryParameter("push", "true")
                        .appendPath(conversationType.getName())
                        .build();
                intent.setData(uri);
            } else {
                intent = new Intent(context, NotifyActivity.class);
            }

            // The request code comes from the clock cast to int, so successive calls usually get
            // separate PendingIntents rather than one shared, updated one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            SpannableString spannableString = new SpannableString(AndroidEmoji.ensure(content));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title);

            builder.setContentText(spannableString)
                    .setTicker(spannableString)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)  ;

            Notification notification = builder.build();

            // Sound and vibration are OR-ed into defaults after build. Each is controlled by its
            // own setting, which counts as true when unset.
            if(PrefStore.getBoolean2(context,"msgnotify_music", true)){
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            if(PrefStore.getBoolean2(context,"msgnotify_vibration", true)){
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is always 100, a new message replaces the previous notification
            // instead of stacking beside it.
            notificationManger.notify(100, notification);
        }
    }
}

/*
 * Click handler that opens the RongIM conversation settings screen for a ConversationActivity's
 * current conversation, using an implicit VIEW intent instead of naming an activity class.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ConversationSettingClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationSettingClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationSetting")
                .appendPath(activity.conversationType.getName())
                .appendQueryParameter("targetId", activity.targetId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Request code 0 is what the activity sees when the settings screen returns a result.
        activity.startActivityForResult(intent, 0);
    }
}

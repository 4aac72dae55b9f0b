/*
 * Adds a gift button to the chat input. A click opens SendGiftActivity for the current
 * conversation's target with request code 0. A successful result carrying a GiftModel is turned
 * into an ExtendGiftMessageContent and sent to that conversation.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.ui.activity.SendGiftActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;

public class GiftPluginProvider  extends InputProvider.ExtendProvider {

    public GiftPluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_gift);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "送礼物";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                if(data != null){
                    GiftModel model = (GiftModel) data.getSerializableExtra("gift_model");
                    if(model != null){
                        // Code, name, ingot count and picture path are copied from the model, in
                        // this constructor order.
                        ExtendGiftMessageContent content = new ExtendGiftMessageContent(model.getGiftCode(), model.getName(),
                                model.getIngotCount(), model.getPicPath());
                        // Type and target id are read when the result arrives, so the message goes
                        // to whichever conversation is current at that moment.
                        RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), content, null, null, null, null);
                    }
                }
                break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent();
        // The target id travels as friend_code; request code 0 is the case matched in
        // onActivityResult.
        intent.putExtra("friend_code",getCurrentConversation().getTargetId());
        intent.setClass(getContext(), SendGiftActivity.class);
        startActivityForResult(intent,0);
    }
}

/*
 * Adds a business-card button to the chat input panel. Clicking it opens ContactsListActivity with
 * the contacts-card action. When that activity returns OK with a UserModel under "user_model", the
 * provider builds an ExtendCardMessageContent from the user's code, name and head URL and sends it
 * to the current conversation. Request code 0 links the launch to the result handling.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsListActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;

public class CardPluginProvider extends InputProvider.ExtendProvider {
    public CardPluginProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_card);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "名片";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(getContext(), ContactsListActivity.class);
        intent.setAction("intent.action.contacts.card");
        // Request code 0 is the value onActivityResult checks, so changing one without the other
        // stops cards from being sent.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // A missing Intent or a missing "user_model" extra sends nothing and returns
                // quietly.
                if(data != null) {
                    UserModel userModel = (UserModel) data.getSerializableExtra("user_model");
                    if(userModel != null) {
                        ExtendCardMessageContent cardMessageContent = new ExtendCardMessageContent(userModel.getUserCode(), userModel.getName(), userModel.getHeadUrl());
                        RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(),
                                cardMessageContent, null, null, null, null);
                    }
                }
            }
            // The superclass is called only inside the RESULT_OK branch, so cancelled results
            // never reach it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

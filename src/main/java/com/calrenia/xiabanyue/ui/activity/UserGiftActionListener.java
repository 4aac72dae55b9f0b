/*
 * Action listener for the received-gifts list. It opens the send-gift screen for a result, starts
 * a private chat, or opens the sender's home page, all keyed by the gift's sender code. It also
 * keeps at most one expandable item view open at a time.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.ui.adapter.GiftAdapter;

import io.rong.imkit.RongIM;

class UserGiftActionListener implements GiftAdapter.GiftActionListener {
    final UserGiftActivity activity;

    /**
     * The single item view currently opened; null until the first open.
     */
    private View selectedView;

    UserGiftActionListener(UserGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction(GiftModel item) {
        // The gift is stored on the activity before launching, so the result handler knows which
        // gift the reply is for.
        activity.gift = item;

        Intent intent = new Intent(activity, SendGiftActivity.class);
        intent.putExtra("friend_code", item.getSendCode());
        // Request code 0 is what the activity's onActivityResult sees for this screen.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onSecondaryAction(GiftModel item) {
        // The chat opens only when the IM client instance exists; otherwise the tap does nothing.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(activity, item.getSendCode(), item.getSendName());
        }
    }

    @Override
    public void OnClickOpen(View view) {
        // Hides the previous open view so opening a second item closes the first.
        if (selectedView != null) {
            selectedView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        selectedView = view;
    }

    @Override
    public void OnClickClose(View view) {
        // Closing does not clear selectedView, so a later open hides this view again, which has no
        // visible effect.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAvatarClick(GiftModel item) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("user_code", item.getSendCode());
        activity.startActivity(intent);
    }
}

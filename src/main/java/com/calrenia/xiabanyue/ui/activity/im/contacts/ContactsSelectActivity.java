/*
 * Screen that lists the user's private and group conversations so that a message passed in the
 * launching intent can be forwarded to one of them. onCreate reads the intent's action and
 * "message" extra and asks the RongIM client for the conversation list. It fills each entry's
 * title and portrait from CircleManager or UserInfoManager and binds the entries to the list.
 * Tapping a row opens a ConfirmDialog whose positive button is a ShareConfirmListener or a
 * SendConfirmListener, chosen by the intent action. The pick button instead starts
 * ContactsListActivity with request code 0, and onActivityResult closes this screen when that
 * activity returns RESULT_OK.
 */
package com.calrenia.xiabanyue.ui.activity.im.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.api.UserInfoManager;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class ContactsSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.pick_btn)
    private TextView pickButton;

    @ViewInject(R.id.list)
    private ListView listView;

    private String action;
    private ConversationAdapter conversationAdapter;

    /**
     * The message to forward, read from the launching intent. It is package-private so the
     * listeners can read it, and when it is null, row taps do nothing.
     */
    Message message;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_contacts_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one ContactsTransmitListener uses to start ContactsListActivity.
        // When that activity returns RESULT_OK, this screen finishes as well; any other request
        // code or result leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onItemClick later uses this action to decide whether a tap shares a card or sends the
        // message.
        action = getIntent().getAction();
        message = getIntent().getParcelableExtra("message");

        actionBar.setActionbarTitle("选择联系人");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back, new ContactsSelectFinishListener(this)));
        pickButton.setOnClickListener(new ContactsTransmitListener(this));

        // When the IM client is not available, no adapter is set and the list stays empty.
        if (null != RongIM.getInstance() && null != RongIM.getInstance().getRongIMClient()) {
            List<Conversation> conversations = RongIM.getInstance().getRongIMClient().getConversationList(
                    Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
            if (conversations != null) {
                for (Conversation conversation : conversations) {
                    if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                        String circleId = conversation.getTargetId();
                        // Drops the first character of a group target id to get the circle id, so
                        // "g42" is looked up as circle "42". An empty target id makes substring
                        // throw.
                        circleId = circleId.substring(1, circleId.length());
                        CircleModel circleModel = CircleManager.getInstance().getCircle(circleId);
                        // A conversation with no cached circle or user keeps the title and
                        // portrait the IM client gave it.
                        if (circleModel != null) {
                            conversation.setConversationTitle(circleModel.getName());
                            conversation.setPortraitUrl(circleModel.getPicUrl());
                        }
                    } else {
                        String userId = conversation.getTargetId();
                        ChatUserModel chatUserModel = UserInfoManager.getInstance()
                                .getUser(userId);
                        if (chatUserModel != null) {
                            conversation.setConversationTitle(chatUserModel.getName());
                            conversation.setPortraitUrl(chatUserModel.getHeadUrl());
                        }
                    }
                }

                // The adapter and click listener are set only when a list came back, so a null
                // list leaves the screen empty.
                conversationAdapter = new ConversationAdapter(this, conversations, R.layout.layout_circle_chat_list_item);
                listView.setOnItemClickListener(this);
                listView.setAdapter(conversationAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View v, int position, long id) {
        Conversation conversation = (Conversation) ad.getItemAtPosition(position);
        // With no message to forward there is nothing to confirm, so the tap is ignored.
        if (message == null) {
            return;
        }

        // For the homepage action, the message content is cast to ExtendCardMessageContent and its
        // name goes into the share prompt. Any other action gets a plain send confirmation.
        if (TextUtils.equals(action, "intent.action.from.homepage.to.contactsselect")) {
            ConfirmDialog dialog = ConfirmDialog.newInstance("分享" + ((ExtendCardMessageContent) message.getContent()).getName() + "的名片给" + conversation.getConversationTitle() + "？");
            // ShareConfirmListener opens the conversation before it sends, unlike
            // SendConfirmListener.
            dialog.setPositiveListener(new ShareConfirmListener(this, dialog, conversation));
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            ConfirmDialog dialog = ConfirmDialog.newInstance("确定发送给" + conversation.getConversationTitle() + "？");
            dialog.setPositiveListener(new SendConfirmListener(this, dialog, conversation));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Binds each Conversation row to the circle chat list item layout, putting the title into
     * tv_name and the portrait into avatar.
     */
    private class ConversationAdapter extends ItemListAdapter {

        public ConversationAdapter(Context context, List data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void setViewContent(ViewHolder holder, Object object) {
            bindView(holder, (Conversation) object);
        }

        public void bindView(ViewHolder holder, Conversation conversation) {
            holder.setText2(R.id.tv_name, conversation.getConversationTitle());

            SimpleDraweeView iv = (SimpleDraweeView) holder.findView(R.id.avatar);
            // An empty portrait URL leaves the avatar view unchanged.
            if (!TextUtils.isEmpty(conversation.getPortraitUrl())) {
                iv.setImageURI(Uri.parse(conversation.getPortraitUrl()));
            }
        }
    }
}

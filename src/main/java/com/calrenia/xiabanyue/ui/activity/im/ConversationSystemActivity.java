/*
 * Shows the system conversation with one fixed sender, whose id is read from a string resource,
 * using the RongIM client. On create it wires the list, adapter and buttons, then loads up to 100
 * latest messages on an AsyncTask and appends them in reversed order. Later messages arrive
 * through onEventMainThread, filtered to the system type and that sender, and onActivityResult
 * appends a locally built text message. On destroy it clears the conversation's unread status and
 * posts a NoticeEvent.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.event.NoticeEvent;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBarButton;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.TimeUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 融云平台的聊天界面
 */

public class ConversationSystemActivity extends BaseActivity {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.message_list)
    private PullToRefreshListView messageList;

    @ViewInject(R.id.contact_button)
    private TextView contactButton;

    @ViewInject(R.id.help_button)
    private TextView helpButton;

    /**
     * Sender id used to load history, filter live messages and clear unread status; onCreate sets
     * it before any of these run.
     */
    private String targetId;

    MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_system;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; the "content" extra becomes a TextMessage
        // stamped with the current time and is only added to the adapter, not sent through the
        // client.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String content = data.getStringExtra("content");
            TextMessage textMessage = TextMessage.obtain(content);
            Message message = new Message();
            message.setContent(textMessage);
            message.setSentTime(System.currentTimeMillis());
            adapter.addItem(message);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        targetId = getString(R.string.system_conversation_target_id);

        actionBar.showTitle("小秘书");
        actionBar.addButton(new ActionBarButton(
                R.drawable.actionbar_home_back,
                new ConversationBarListener(this)));

        adapter = new MessageAdapter(this, new ArrayList<Message>(), R.layout.item_system_message);

        ListView refreshableView = (ListView) messageList.getRefreshableView();
        // Always-scroll transcript mode keeps the list at its last item whenever items are added.
        refreshableView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.setAdapter(adapter);
        // Pull gestures are switched off, yet onRefreshComplete is still called once history
        // loads.
        messageList.setMode(com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase.Mode.DISABLED);
        messageList.setOnRefreshListener(new ConversationRefreshListener(this));

        contactButton.setOnClickListener(new ScanButtonListener(this));
        helpButton.setOnClickListener(new HelpButtonListener(this));

        new HistoryLoadTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the RongIM instance and its client must exist; if either is missing, nothing is
        // cleared and no NoticeEvent is posted.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId);
            EventBusHolder.getInstance().post( new NoticeEvent() );
        }
    }

    public void onEventMainThread(Message message) {
        // Accepts only non-null system-conversation messages whose sender equals targetId;
        // TextUtils.equals also copes with a null sender id.
        if (message != null && message.getConversationType() == Conversation.ConversationType.SYSTEM && TextUtils.equals(message.getSenderUserId(), targetId)) {
            adapter.addItem(message);
            adapter.notifyDataSetChanged();
        }
    }

    private class HistoryLoadTask extends AsyncTask<String, Integer, List<Message>> {

        @Override
        protected List<Message> doInBackground(String... params) {
            return loadMessages(params);
        }

        @Override
        protected void onPostExecute(List<Message> messages) {
            onMessagesLoaded(messages);
        }

        protected List<Message> loadMessages(String... params) {
            // Returns null when the client is unavailable, which onMessagesLoaded treats as
            // nothing to add.
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                return null;
            }
            return RongIM.getInstance().getRongIMClient()
                    .getLatestMessages(Conversation.ConversationType.SYSTEM, targetId, 100);
        }

        /**
         * Runs on the main thread after the background load. The refresh state ends even when list
         * is null; otherwise the list is reversed in place and appended after any messages already
         * in the adapter.
         */
        protected void onMessagesLoaded(List<Message> list) {
            messageList.onRefreshComplete();
            if (list != null) {
                Collections.reverse(list);
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MessageAdapter extends ItemListAdapter {

        public MessageAdapter(Context context, List<?> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        /**
         * Recycled rows may have shown either kind of row, so each branch sets the desc and retry
         * visibility explicitly. With content, text messages show their text and other types an
         * empty string, timed by sent time. With no content, the row shows a fixed welcome text, a
         * scan prompt, a retry button and the current time.
         */
        public void bindMessage(ViewHolder holder, Message message) {
            MessageContent content = message.getContent();
            if (content != null) {
                holder.findView(R.id.message_desc).setVisibility(View.GONE);
                holder.findView(R.id.message_retry).setVisibility(View.GONE);
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    holder.setText2(R.id.message_content, textMessage.getContent());
                } else {
                    holder.setText2(R.id.message_content, "");
                }

                holder.setText2(R.id.message_time, TimeUtils.formatTime(message.getSentTime()));
            } else {
                holder.findView(R.id.message_desc).setVisibility(View.VISIBLE);
                holder.findView(R.id.message_retry).setVisibility(View.VISIBLE);
                holder.findView(R.id.message_retry).setOnClickListener(new RetryClickListener(this));
                holder.setText2(R.id.message_content, "您好,感谢您来到下班约，我是您的小秘书！如果您遇到任何问题，请及时勾搭我，祝君生活愉快！\n" +
                        "官方网站：http://www.app.example\n" +
                        "联系邮箱：contact@company.example\n" +
                        "联系电话：12300000000 \n" +
                        "微信公众号：app_official\n" +
                        "官方QQ群：100000000    \n" +
                        "公司地址：示例市示例区示例路1号示例园1栋\u00a0");
                holder.setText2(R.id.message_desc,"扫一扫，关注下班约微信公众号");
                holder.setText2(R.id.message_time, TimeUtils.formatTime(System.currentTimeMillis()));
            }
        }

        @Override
        public void setViewContent(ViewHolder holder, Object object) {
            // Every adapter item must be a Message; anything else fails this cast.
            Message message = (Message) object;
            bindMessage(holder, message);
        }
    }
}

/*
 * Lists the conversations held by the MessageApi singleton in a list that cannot be pulled.
 * initData fills the adapter once, and onEventMainThread re-reads the conversations each time a
 * NoticeEvent arrives, such as the one MessageNotifyActivity posts when it starts. Tapping row 1
 * or row 2 opens the matching notification screen, clears that row's unread badge in place, and
 * deletes a fixed set of message codes through MessageApi.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.event.NoticeEvent;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ConversationAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    private ConversationAdapter adapter;

    /**
     * 获取布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.action_notify);
        actionBar.setHomeAction(new SimpleActionItem(
                R.drawable.ic_action_arrow_back,
                new NotifyBackListener(this)
        ));
        adapter = new ConversationAdapter(this);
        // The adapter holds the list read here; later changes appear only after a NoticeEvent.
        adapter.setConversations(MessageApi.getInstance().getConversations());
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the event bus on the main thread; it replaces the whole list and redraws it.
     */
    public void onEventMainThread(NoticeEvent event) {
        adapter.setConversations(MessageApi.getInstance().getConversations());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only positions 1 and 2 react, and any other row does nothing. The badge is cleared
        // directly in the clicked row's view rather than by reloading the adapter.
        if (position == 1) {
            startActivity(new Intent(this, MessageNotifyActivity.class));
            TextView unreadTextView = (TextView) view.findViewById(R.id.conversation_unread_view);
            unreadTextView.setText("");
            unreadTextView.setVisibility(View.INVISIBLE);
            MessageApi.getInstance().deleteMessages(new int[]{6, 2, 5, 11});
        } else if (position == 2) {
            startActivity(new Intent(this, SystemNotifyActivity.class));
            TextView unreadTextView = (TextView) view.findViewById(R.id.conversation_unread_view);
            unreadTextView.setText("");
            unreadTextView.setVisibility(View.INVISIBLE);
            MessageApi.getInstance().deleteMessages(new int[]{1, 7, 8});
        }
    }
}

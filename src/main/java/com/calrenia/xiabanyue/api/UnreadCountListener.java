/*
 * Called by RongIM when the unread count changes for the conversation types RongImManager
 * registered. It posts a new UnreadCountChangedEvent on the event bus, without the count value.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.event.UnreadCountChangedEvent;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {
    final RongImManager manager;

    UnreadCountListener(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessageIncreased(int i) {
        LogUtils.d("onReceiveUnreadCountChangedListener");
        EventBusHolder.getInstance().post(new UnreadCountChangedEvent());
    }

}

/*
 * Watches the IM connection status registered by RongImManager.registerListeners. When another
 * client logs into the account, it posts the string event "event_token_expired" on the app's event
 * bus; every other status is ignored.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.util.EventBusHolder;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class ConnectionStatusCallback implements RongIMClient.ConnectionStatusListener {
    final RongImManager manager;

    ConnectionStatusCallback(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            LogUtils.d("KICKED_OFFLINE_BY_OTHER_CLIENT");
            EventBusHolder.getInstance().post("event_token_expired");
        }
    }
}

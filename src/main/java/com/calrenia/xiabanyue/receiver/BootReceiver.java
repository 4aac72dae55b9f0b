/*
 * Starts RongImService when the broadcast arrives, but only if a network connection is present;
 * with no network it returns and nothing starts.
 */
package com.calrenia.xiabanyue.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrenia.xiabanyue.rong.RongImService;
import com.calrenia.xiabanyue.utils.MethodUtil;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// 检查网络
		if (MethodUtil.getCurNetworkStatus(context) == MethodUtil.None_NetWork) {
			return;
		}
		// 开始Service(登录融云，连接通道)
		Intent inte = new Intent(context, RongImService.class);
		context.startService(inte);
	}
}

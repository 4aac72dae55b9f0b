/*
 * Opens OrderDetailActivity for one order of a month's list. The order travels as the "order"
 * extra, so OrderModel must be Serializable or Parcelable for putExtra to accept it. The start
 * goes through the tapped view's context.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;
import com.calrenia.xiabanyue.model.OrderModel;

class OrderClickListener implements View.OnClickListener {
	final RechargeCenterActivity.OrderMonthAdapter adapter;
	final OrderModel order;

	OrderClickListener(RechargeCenterActivity.OrderMonthAdapter adapter, OrderModel order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
		intent.putExtra("order", order);
		v.getContext().startActivity(intent);
	}
}

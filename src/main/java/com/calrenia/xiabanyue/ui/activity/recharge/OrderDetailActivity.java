/*
 * Displays one order received through the Intent as a Serializable "order" extra. It fills text
 * views with the trade number, price, goods name, a fixed merchant name, payment status, payment
 * type and creation time, and gives the title bar a back action.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.OrderModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDetailActivity extends BaseActivity{

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.out_trade_no)
    private TextView outTradeNoText;
    @ViewInject(R.id.price)
    private TextView priceText;
    @ViewInject(R.id.buy_name)
    private TextView goodsNameText;
    @ViewInject(R.id.sell_name)
    private TextView shopNameText;
    @ViewInject(R.id.order_status)
    private TextView statusText;
    @ViewInject(R.id.payment_type)
    private TextView paymentTypeText;
    @ViewInject(R.id.create_time)
    private TextView createTimeText;


    private OrderModel order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_deatil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields null, and showOrder then leaves every text view as laid out.
        order = (OrderModel) getIntent().getSerializableExtra("order");
        actionBar.setActionbarTitle("订单详情");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.top_back, new OrderDetailBackClickListener(this)));
        showOrder();
    }

    private void showOrder(){
        if(order != null){
            outTradeNoText.setText(order.getOutTradeNo());
            // The price is prefixed with ¥ and concatenated as-is, without rounding.
            priceText.setText("¥"+order.getPrice());
            shopNameText.setText("示例商户");
            goodsNameText.setText(order.getGoodsName());
            // Only trade status 1 shows as paid, and any other value shows as unpaid.
            statusText.setText(order.getTradeStatus()==1?"支付成功":"未支付");
            paymentTypeText.setText(order.getPaymentType());
            createTimeText.setText(order.getCreateTime());
        }
    }


}

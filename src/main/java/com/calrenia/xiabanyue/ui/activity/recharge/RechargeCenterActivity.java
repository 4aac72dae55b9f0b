/*
 * Shows a recharge summary: a list header with the ingot balance and the total spent, and below it
 * one row per month listing that month's orders. onCreate inflates the header, wires its two rows
 * to listener classes, adds it to the list, fills the balance from the cached user, and requests
 * the monthly orders. Message 5006 appends the months to the adapter and writes their summed price
 * into the header. Each month row rebuilds its order views on every bind.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.OrderModel;
import com.calrenia.xiabanyue.model.OrderPerMonthModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.request.RechargeRequest;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeCenterActivity extends BaseActivity{

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.recharge_list)
    private ListView listView;

    /**
     * These views belong to the inflated header rather than the activity layout, so they are
     * looked up by hand instead of being injected.
     */
    private TextView totalText;
    private TextView balanceText;
    private View ingotRow;
    private View membersRow;
    private View headerView;
    private OrderMonthAdapter monthAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setActionbarTitle("充值中心");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.top_back, new RechargeCenterBackClickListener(this)));
        monthAdapter = new OrderMonthAdapter(this,new ArrayList<OrderPerMonthModel>(), R.layout.view_order_per_month_details);

        headerView = getLayoutInflater().inflate(R.layout.view_vip_center_header,null);

        totalText = (TextView)headerView.findViewById(R.id.total);
        balanceText = (TextView)headerView.findViewById(R.id.ingot_balance);

        ingotRow = headerView.findViewById(R.id.balance_row);
        ingotRow.setOnClickListener(new IngotRowClickListener(this));
        membersRow = headerView.findViewById(R.id.members_row);
        membersRow.setOnClickListener(new MembersRowClickListener(this));

        // The header is added before setAdapter, the order older Android versions require for
        // ListView headers.
        listView.addHeaderView(headerView);
        listView.setAdapter(monthAdapter);

        loadBalance();

        RechargeRequest.getInstance().getOrderPerMonthList(handler);

    }

    /**
     * 显示元宝余额
     */
    private void loadBalance(){
        // The balance comes from the cached current user only. If there is no user, the header
        // keeps its layout text.
        UserModel user = WorkApp.getCurrentUser();
        if(user != null){
            balanceText.setText(String.valueOf(user.getIngot()));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_center;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 5006 carries a ResponseList of OrderPerMonthModel items. They are appended,
            // not substituted, and the total covers only this reply's months.
            case 5006:
                ResponseList responseObject = (ResponseList) msg.obj;
                List datas = responseObject.data;
                monthAdapter.addItems(datas);
                monthAdapter.notifyDataSetChanged();
                if(datas != null){
                    // For example, months of 30.5 and 12.25 sum to 42.75, which shows as "42.75元".
                    Double priceTotal = 0.0;
                    for(OrderPerMonthModel model: (List<OrderPerMonthModel>) datas) {
                        priceTotal += model.getSumPrice();
                    }
                    totalText.setText(""+formatPrice(priceTotal)+"元");
                }
                break;
            case 1002:
                com.android.volley.VolleyError error = (com.android.volley.VolleyError)msg.obj;
                handleError(error);
                break;
        }
    }

    /**
     * Rounds to two decimals with US symbols so the dot parses back through Double.valueOf.
     * Because a Double is returned, trailing zeros are lost: 0.5 formats as ".50" and comes back
     * as 0.5, so the header shows "0.5元".
     */
    public static Double formatPrice(Double price){
        DecimalFormat  df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(price));
    }

    class OrderMonthAdapter extends ItemListAdapter {

        public OrderMonthAdapter(Context context, List<OrderPerMonthModel> list, int layoutId) {
            super(context, list, layoutId);
        }

        /**
         * Shows the month and its summed price, then fills the container with one view per order.
         */
        public void bindMonth(ViewHolder holder, final OrderPerMonthModel item){
            holder.setText2(R.id.date, item.getDateTime());
            holder.setText2(R.id.sum_price, "金额：¥"+item.getSumPrice());
            LinearLayout containerView = (LinearLayout)holder.findView(R.id.container);
            // Each order is inflated and appended to the container. The container is cleared
            // before each bind.
            List<OrderModel> orders = item.getPaymentList();
            // Row views are reused by the list, so skipping this would leave the previous month's
            // orders in the row.
            containerView.removeAllViews();
            if(orders != null){
                for(final OrderModel order:orders){
                    View orderView = RechargeCenterActivity.this.getLayoutInflater().inflate(R.layout.view_order_details,null);
                    // Inside this inner class, this is the adapter, not the activity, and it is
                    // passed to the listener together with the order.
                    orderView.setOnClickListener(new OrderClickListener(this, order));
                    TextView orderNameText = (TextView) orderView.findViewById(R.id.buy_name);
                    TextView priceText = (TextView) orderView.findViewById(R.id.price);
                    TextView createTimeText = (TextView) orderView.findViewById(R.id.create_time);

                    orderNameText.setText(order.getGoodsName());

                    // Order prices get a "¥：" prefix, unlike the month total's "金额：¥".
                    priceText.setText("¥："+order.getPrice());
                    // An empty creation time is shown unchanged. Any other value is parsed and
                    // reformatted as a date only, e.g. yyyy-MM-dd.
                    createTimeText.setText(TextUtils.isEmpty(order.getCreateTime())?order.getCreateTime(): DateUtils.formatDate(DateUtils.parseDate(order.getCreateTime()), "yyyy-MM-dd"));
                    containerView.addView(orderView);
                }
            }


        }

        @Override
        public void setViewContent(ViewHolder holder, Object data) {
            bindMonth(holder,(OrderPerMonthModel)data);
        }
    }

}

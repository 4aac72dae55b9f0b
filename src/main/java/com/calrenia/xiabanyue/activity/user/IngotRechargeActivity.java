/*
 * Shows the user's ingot balance and a server-fetched list of ingot packages, and lets the user
 * buy one through WeChat Pay or Alipay. initView reads the balance, shows a loading view while the
 * list is empty, registers a broadcast receiver and requests the list; the response fills the
 * adapter or, on failure, shows a retryable empty view. Tapping a row opens a popup whose buttons
 * start either the WeChat flow (server prepay call, then a signed PayReq) or the Alipay flow
 * (signed order paid on a worker thread, result posted to mHandler). onDestroy cancels pending
 * requests and unregisters the receiver.
 */
package com.calrenia.xiabanyue.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.model.IngotObject;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.AlipayUtils.PayResult;
import com.calrenia.xiabanyue.utils.AlipayUtils.PayUtils;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.utils.WxPayUtils.WxPayMethod;
import com.calrenia.xiabanyue.view.loading.EmptyView;
import com.calrenia.xiabanyue.view.loading.LoadingView;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetIngotListResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
import com.alipay.sdk.app.PayTask;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.help.utils.AlertUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元宝充值页面
 * 
 * @ClassName IngotRechargeActivity
 */
public class IngotRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        EmptyView.OnEmptyRefreshListener {

    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;
    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    @ViewInject(R.id.emptyview)
    private EmptyView emptyView;
    @ViewInject(R.id.loadView)
    private LoadingView loadingView;
    @ViewInject(R.id.tv_ingot)
    private TextView tvIngot;
    private IngotRechargeAdatper mAdapter;
    private UserObject loginUserObject;

    /**
     * Created once per activity instance; sendPayReq registers the app id on it before every
     * request it sends.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(WorkApp.workApp, null);
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Receives the results that the Alipay worker thread posts. The Handler is built while the
     * activity is constructed on the main thread, so handleMessage runs on the UI thread, where
     * toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string that PayTask.pay returned; PayResult parses it so
                    // the status code can be compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(IngotRechargeActivity.this, "支付成功");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            AlertUtils.showToast(IngotRechargeActivity.this, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            AlertUtils.showToast(IngotRechargeActivity.this, "支付失败");

                        }
                    }
                    break;
                }
                // Shows whatever check outcome the message carries in obj, as a toast.
                case SDK_CHECK_FLAG: {
                    AlertUtils.showToast(IngotRechargeActivity.this, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        };
    };
    private UpdateUserInfoReceiver receiver;

    @Override
    public int getCotentView() {
        return R.layout.activity_ingot_recharge;
    }

    @Override
    public void initView() {
        // The login user is read once here and must not be null, because getIngot is called on it
        // right away; later balance changes come only through the broadcast receiver.
        loginUserObject = WorkApp.getLoginUserObject();
        // 初始化Actionbar
        actionbar.setLabel(R.string.title_buyIngot);
        actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        // 设置元宝账户余额
        int ingot = loginUserObject.getIngot();
        // The balance is rendered as HTML so the number gets the highlight colour between two grey
        // label parts; updateIngotCount builds the same markup.
        tvIngot.setText(Html
                .fromHtml("<html><font color=#666666>您的元宝账户余额：</font><font color=#ffac40>" + ingot
                        + "</font><font color=#666666>元宝</font>"));
        // 初始化listView,LoadingView
        mAdapter = new IngotRechargeAdatper(this);
        listView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off; the list is loaded here and reloaded only through the
        // empty view's retry tap.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        // The loading view stands in as the empty view, so the spinner shows until rows arrive;
        // handleError swaps in emptyView on failure.
        listView.setEmptyView(loadingView);
        // 动态注册一个广播接收者
        receiver = new UpdateUserInfoReceiver();
        // Paired with unregisterReceiver in onDestroy; the action string must match the one
        // checked in UpdateUserInfoReceiver.onReceive.
        registerReceiver(receiver, new IntentFilter("intent.action.update_userinfo"));
        // 获取元宝列表
        getIngotList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // The tapped row's view is passed as the popup's parent; it only supplies the window in
        // which the popup is shown at the bottom.
        IngotObject ingotObject = (IngotObject) adapterView.getItemAtPosition(i);
        new PopupWindows(this, ingotObject, v);
    }

    /**
     * 生成微信支付请求参数并签名
     */
    private PayReq genPayReq(String prepay_id) {
        // The six fields set below are signed together by WxPayMethod.genAppSign, so changing any
        // of them after the sign line would leave the signature not matching the request. The keys
        // are added in ascending alphabetical order, and genAppSign receives them in that order.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID"; // 微信开放平台审核通过的应用APPID
        req.partnerId = "YOUR_WECHAT_MCH_ID"; // 微信支付分配的商户号
        req.prepayId = prepay_id; // 预支付订单
        // The package value is the prepay id behind a fixed prefix; for example, a prepay id of
        // "wx123" gives "prepay_id=wx123".
        req.packageValue = "prepay_id=" + prepay_id;
        req.nonceStr = WxPayMethod.genNonceStr(); // 随机字符串，防重发
        req.timeStamp = String.valueOf(WxPayMethod.genTimeStamp()); // 时间戳，防重发
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = WxPayMethod.genAppSign(signParams);
        return req;
    }

    /**
     * 发送支付请求
     */
    private void sendPayReq(String prepay_id) {
        // Registration is repeated on every payment, so the app id is always registered before
        // sendReq hands the request to WeChat.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(genPayReq(prepay_id));
    }

    /** 微信支付 */
    private void payWX(final IngotObject ingotObject) {
        // First step of the WeChat flow: posts the app id, merchant number and product code to
        // /payment/weixinPayment. Only a result of 10000 carries a prepay_id, which sendPayReq
        // turns into a signed request; any other result or a Volley failure only shows a toast.
        String url = RequestUrl.URL_BASE;
        JSONObject data = getPayParams(ingotObject);
        JSONObject jsonRequest = RequestParams.buildParams(this, "/payment/weixinPayment", data);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DLog.d("DEBUG", "response = " + response.toString());
                        ParentType type = new ParentType(ResponseObject.class, WXPayResp.class);
                        // The response is serialised back to text and parsed by Gson; the type
                        // built by ParentType lets data come out as WXPayResp.
                        ResponseObject<WXPayResp> resp = new Gson().fromJson(response.toString(), type.getType());
                        if (resp.result == 10000) {
                            String prepay_id = resp.data.prepay_id;
                            sendPayReq(prepay_id);
                        } else {
                            ToastUtil.showToast(IngotRechargeActivity.this, resp.resultDesc);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(IngotRechargeActivity.this, error.getMessage());
                    }
                });
        RequestManager.addRequest(request, this);
    }

    private JSONObject getPayParams(final IngotObject ingotObject) {
        // params is assigned before the first put, so if a put throws, the partly filled object is
        // still returned rather than null.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("appid", "YOUR_WECHAT_APP_ID"); // 微信开放平台审核通过的应用APPID(必须配置)
            params.put("mch_id", "YOUR_WECHAT_MCH_ID"); // 商户号
            params.put("product_id", ingotObject.getIngotCode()); // 商品ID
            params.put("spbill_create_ip", "127.0.0.1"); // 终端IP
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private JSONObject getIngotListParams() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // Only the first page is ever requested; nothing in this class asks for later pages.
            params.put("pageIndex", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void getIngotList() {
        String url = RequestUrl.URL_BASE;
        JSONObject data = getIngotListParams();
        JSONObject jsonRequest = RequestParams.buildParams(this, "/prize/ingotList", data);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Called on both success and failure so the list's refresh state is reset
                        // whatever the outcome.
                        setLoadFinished();
                        DLog.d("DEBUG", "response = " + response.toString());
                        ParentType type = new ParentType(ResponseObject.class, GetIngotListResp.class);
                        ResponseObject<GetIngotListResp> resp = new Gson().fromJson(response.toString(),
                                type.getType());
                        if (resp.result == 10000) {
                            handleData(resp);
                        } else {
                            // A non-10000 result is wrapped in a plain VolleyError, so handleError
                            // reaches its fallback branch and shows resultDesc.
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setLoadFinished();
                        handleError(error);
                    }
                });
        // Added with this activity as the second argument, the same one onDestroy later passes to
        // RequestManager.cancelAll.
        RequestManager.addRequest(request, this);
    }

    /**
     * 调用支付宝支付
     */
    private void alipay(final IngotObject ingotObject) {
        // Builds the order from the item's name, a fixed subject, the discounted price turned to
        // text by string concatenation, the user code and the ingot code, then signs it and
        // appends the quoted, URL-encoded signature and the sign type.
        String userCode = loginUserObject.getUserCode();
        // 订单
        String orderInfo = PayUtils.getOrderInfo(ingotObject.getName(), "元宝充值", ingotObject.getDisPrice() + "",
                userCode, ingotObject.getIngotCode());

        // 对订单做RSA 签名
        String sign = PayUtils.sign(orderInfo);
        // Java always supports UTF-8, so the catch below is not reached in practice.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result goes back through mHandler because the toasts must be shown on the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(IngotRechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /** 刷新用户信息的广播接收者 */
    private class UpdateUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter given in initView already limits delivery to this action, so the check
            // only guards against other intents.
            if (intent.getAction().equals("intent.action.update_userinfo")) {
                DLog.d("debug", "个人主页收到刷新用户信息的广播");
                // Reads the login user from WorkApp again rather than using loginUserObject, so
                // the balance shown is whatever WorkApp now holds.
                UserObject userObject = WorkApp.getLoginUserObject();
                updateIngotCount(userObject);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests added with this activity, then unregisters the receiver registered in
        // initView, before the base class tears the activity down.
        RequestManager.cancelAll(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onEmptyClick(View view) {
        // Shows the spinner again before retrying, so the user sees progress instead of the old
        // error.
        setLoadViewVisiable();
        // 失败后点击重新获取
        getIngotList();
    }

    /**
     * The first two helpers leave exactly one of emptyView and loadingView visible; the third
     * hides both once rows are shown.
     */
    private void setEmptyViewVisiable() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void setLoadViewVisiable() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setEmptyViewAndLoadViewGone() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /** 加载完数据 设置隐藏上拉刷新或者下拉刷新 */
    private void setLoadFinished() {
        listView.onRefreshComplete();
    }

    /**
     * Rows are appended to the adapter's list, not swapped in; notifyDataSetChanged makes the
     * ListView draw them.
     */
    private void handleData(ResponseObject<GetIngotListResp> resp) {
        setEmptyViewAndLoadViewGone();
        // 设置adaper
        mAdapter.addList(resp.data.getList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Known Volley error types map to string resources; anything else, including a wrapped server
     * result, shows its own message. With no rows yet, the failure fills the screen as a tappable
     * empty view wired to onEmptyClick; if rows are already shown, only a toast appears.
     */
    private void handleError(VolleyError error) {
        String msg;
        if (error instanceof NetworkError) {
            msg = getResources().getString(R.string.error_network);
        } else if (error instanceof ParseError) {
            msg = getResources().getString(R.string.error_parse);
        } else if (error instanceof ServerError) {
            msg = getResources().getString(R.string.error_server);
        } else if (error instanceof TimeoutError) {
            msg = getResources().getString(R.string.error_timeout);
        } else {
            msg = error.getMessage();
        }
        if (mAdapter.getCount() == 0) {
            setEmptyViewVisiable();
            emptyView.setEmptyViewText(msg);
            emptyView.setEmptyViewIcon(R.drawable.load_fail_img);
            emptyView.setOnEmptyRefreshListener(this);
            listView.setEmptyView(emptyView);
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    /** 更新元宝 */
    private void updateIngotCount(UserObject targetUserObject) {
        // Called from the receiver with a fresh user object; it uses the same markup as initView
        // so the label looks unchanged.
        tvIngot.setText(Html.fromHtml("<html><font color=#666666>您的元宝账户余额：</font><font color=#ffac40>"
                + targetUserObject.getIngot() + "</font><font color=#666666>元宝</font>"));
    }

    /**
     * A full-screen popup that shows itself as soon as it is built, so the caller keeps no
     * reference. The BitmapDrawable background, together with focusable and outside-touchable,
     * lets a tap outside the panel or the back key dismiss it.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, final IngotObject ingotObject, View parent) {
            super(mContext);
            View view = View.inflate(mContext, R.layout.item_ingot_recharge, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            // bt1 starts the WeChat flow, bt2 starts the Alipay flow, and bt3 only dismisses the
            // popup.
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both payment flows are asynchronous, so the popup is dismissed at once while
                    // the payment carries on.
                    payWX(ingotObject);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alipay(ingotObject);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}

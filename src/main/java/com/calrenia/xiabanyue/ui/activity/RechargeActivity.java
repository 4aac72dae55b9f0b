/*
 * Shows the current user's ingot balance and membership status, lists membership cards and ingot
 * packs fetched through SystemApi, and starts an Alipay or WeChat payment when an item is tapped.
 * Every network reply comes back through handleMessage on the shared handler and is switched on
 * msg.what. List replies fill the two ListViews, and a WXPayResp reply hands its prepay id to
 * payWithWeChat. A successful Alipay result or WeChat response calls getUserTally, and its reply
 * rewrites the stored user and redraws the balance and status. initData assigns wxApi and user,
 * which later message cases, payWithAlipay and payWithWeChat read, so it has to run before them.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.model.IngotModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.UserTallyModel;
import com.calrenia.xiabanyue.model.VipModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.util.DialogUtils;
import com.calrenia.xiabanyue.util.KeyboardUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.util.alipay.AlipayResult;
import com.calrenia.xiabanyue.util.alipay.AlipayUtils;
import com.calrenia.xiabanyue.sign.RequestSigner;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetIngotListResp;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnItemClickListener itself, so one onItemClick serves both vipList and ingotList and
 * tells them apart by the type of the tapped item.
 */
public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionBar)
    private ActionBar actionBar;
    @ViewInject(R.id.vipList)
    private ListView vipList;
    @ViewInject(R.id.ingotList)
    private ListView ingotList;
    @ViewInject(R.id.balanceText)
    private TextView balanceText;
    @ViewInject(R.id.vipStatusText)
    private TextView vipStatusText;
    /**
     * Snapshot of the current user taken in initData; the membership-list case and payWithAlipay
     * read it, while the tally case writes to the object returned by a fresh
     * WorkApp.getCurrentUser() call instead of this field.
     */
    private UserModel user;
    /**
     * Created in initData; payWithWeChat registers the app id on it again before every payment
     * request.
     */
    private IWXAPI wxApi;
    /**
     * Fills a WeChat PayReq for one prepay id: package is the literal prefix plus the id, nonce
     * and timestamp in seconds come from RequestSigner, and the sign is computed over six
     * name/value pairs listed in ascending key order (appid, noncestr, package, partnerid,
     * prepayid, timestamp) whose values are exactly the fields the request carries.
     */
    private PayReq buildPayRequest(String prepayId) {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayId;
        // Reads prepayId back from the request, so prepayId must be assigned before this line.
        request.packageValue = "prepay_id=" + request.prepayId;
        request.nonceStr = RequestSigner.randomNonce();
        request.timeStamp = String.valueOf(RequestSigner.currentTimeSeconds());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
        // Signing is the last step, after every signed field is set; changing timeStamp or
        // nonceStr after this line would leave a sign computed over the old values.
        request.sign = RequestSigner.sign(signParams);
        return request;
    }
    /**
     * Builds the balance as HTML so the number can take its own colour between the two grey
     * labels; called after a tally refresh, while initData builds the same markup inline.
     */
    private void showBalance(int ingot) {
        balanceText.setText(Html.fromHtml("<html>" +
                "<font color=#666666>您的元宝账户余额：</font>" +
                "<font color=#ffac40>" + ingot + "</font>" +
                "<font color=#666666>元宝</font>"));
    }
    /**
     * The expired flag wins over the level: with vipExpFlag true the not-member text shows even
     * for level 2. Otherwise level 1 shows the silver card text, 2 the gold card text, and any
     * other level such as 0 or 3 falls back to the not-member text.
     */
    private void showVipStatus(int vipLvl, boolean vipExpFlag) {
        if (vipExpFlag) {
            vipStatusText.setText(Html.fromHtml("<html>" +
                    "<font color=#666666>您现在还不是会员</font>"));
        } else {
            if (vipLvl == 1) {
                vipStatusText.setText(Html.fromHtml("<html>" +
                        "<font color=#666666>您已经是：</font>" +
                        "<font color=#A5B2B7>银卡会员</font>"));
            } else if (vipLvl == 2) {
                vipStatusText.setText(Html.fromHtml("<html>" +
                        "<font color=#666666>您已经是：</font>" +
                        "<font color=#E2CB7A>金卡会员</font>"));
            } else {
                vipStatusText.setText(Html.fromHtml("<html>" +
                        "<font color=#666666>您现在还不是会员</font>"));
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }
    /**
     * Binds one VipModel row: its remark as the name, the discounted price after a yuan sign, and
     * the card logo when there is a picture URL.
     */
    private class VipAdapter extends ItemListAdapter {
        public VipAdapter(Context context, List<VipModel> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
        }
        @Override
        public void setViewContent(ViewHolder holder, Object value) {
            // setViewContent receives an untyped Object, so the list handed to this adapter must
            // hold only VipModel or this cast throws ClassCastException.
            VipModel vip = (VipModel) value;
            bindVipView(holder, vip);
        }
        public void bindVipView(ViewHolder holder, VipModel vip) {
            holder.setText2(R.id.vipName, vip.getRemark());
            holder.setText2(R.id.vipDisPrice, "¥" + vip.getDisPrice());

            SimpleDraweeView cardLogo = (SimpleDraweeView) holder.findView(R.id.cardLogo);
            // TextUtils.isEmpty treats null and "" alike, so Uri.parse only ever sees a URL with
            // text.
            if (!TextUtils.isEmpty(vip.getPicUrl())) {
                Uri uri = Uri.parse(vip.getPicUrl());
                cardLogo.setImageURI(uri);
            }
        }
    }
    /**
     * Binds one IngotModel row with its name and the discounted price after a yuan sign; like
     * VipAdapter it casts the untyped value, so only IngotModel items may be listed.
     */
    private class IngotAdapter extends ItemListAdapter {
        public IngotAdapter(Context context, List<IngotModel> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
        }
        @Override
        public void setViewContent(ViewHolder holder, Object value) {
            IngotModel ingot = (IngotModel) value;
            bindIngotView(holder, ingot);
        }

        public void bindIngotView(ViewHolder holder, IngotModel ingot) {
            holder.setText2(R.id.ingotName, ingot.getName());
            holder.setText2(R.id.ingotDisPrice, "¥" + ingot.getDisPrice());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps each Volley error subclass to a string resource and falls back to the error's own
     * message for any other subclass, such as TimeoutError; the result is always shown as a toast.
     */
    @Override
    public void handleError(com.android.volley.VolleyError error) {
        String errMsg;
        if (error instanceof com.android.volley.NetworkError) {
            errMsg = getResources().getString(R.string.app_error_network);
        } else if (error instanceof com.android.volley.ServerError) {
            errMsg = getResources().getString(R.string.app_error_server);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            errMsg = getResources().getString(R.string.app_error_auth_request);
        } else if (error instanceof com.android.volley.ParseError) {
            errMsg = getResources().getString(R.string.app_error_data);
        } else {
            errMsg = error.getMessage();
        }
        ToastUtils.show(this, errMsg);
    }

    /**
     * Creates the WeChat API handle, reads the current user, wires the action bar and both list
     * click handlers, draws the cached balance, then requests both lists; their replies are
     * consumed by the VipModel and GetIngotListResp cases of handleMessage.
     */
    @Override
    public void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        user = WorkApp.getCurrentUser();

        actionBar.setActionbarTitle(R.string.title_charge);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.btn_back_normal, new RechargeBackListener(this)));
        actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.btn_settings_normal, new RechargeDialogClickListener(this)));
        // The balance here comes from the cached user, so it can lag the server until a
        // getUserTally reply redraws it through showBalance.
        int selfIngot = user.getIngot();
        balanceText.setText(Html.fromHtml("<html>" +
                "<font color=#666666>您的元宝账户余额：</font>" +
                "<font color=#ffac40>" + selfIngot + "</font>" +
                "<font color=#666666>元宝</font>"));
        ingotList.setOnItemClickListener(this);
        vipList.setOnItemClickListener(this);

        // Both requests report to the same handler, and since each reply fills only its own list,
        // the order in which they arrive does not matter.
        SystemApi.getInstance().getVipList(handler);
        SystemApi.getInstance().getIngotList(handler);
    }
    /**
     * super.handleMessage runs first for every message; the what code then picks exactly one case,
     * and an unknown code does nothing more.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.d("what:" + msg.what);
        switch (msg.what)
        {
            case 5003:
            {
                //更新用户信息
                ResponseObject<UserTallyModel> responseObj = (ResponseObject<UserTallyModel>) msg.obj;
                // Copies six tally fields onto the current user and saves it through
                // WorkApp.saveUser before redrawing, so the new balance and VIP state are also
                // stored outside this screen.
                UserModel currentUser = WorkApp.getCurrentUser();
                currentUser.setIngot(responseObj.data.getIngot());
                currentUser.setAttentionCount(responseObj.data.getAttentionCount());
                currentUser.setFansCount(responseObj.data.getFansCount());
                currentUser.setVipExpDays(responseObj.data.getVipExpDays());
                currentUser.setVipExpFlag(responseObj.data.isVipExpFlag());
                currentUser.setVipLvl(responseObj.data.getVipLvl());
                WorkApp.saveUser(currentUser);
                showBalance(currentUser.getIngot());
                showVipStatus(currentUser.getVipLvl(), currentUser.isVipExpFlag());

                break;
            }
            case 5005:
            {
                // The membership status is redrawn from the user field read in initData as soon as
                // this reply arrives, before the list itself is checked.
                showVipStatus(user.getVipLvl(), user.isVipExpFlag());
                ResponseList<VipModel> responseObj = (ResponseList<VipModel>) msg.obj;
                if (responseObj != null) {
                    List<VipModel> vips = (List<VipModel>) responseObj.data;
                    if (vips != null) {
                        VipAdapter adapter = new VipAdapter(this, vips, R.layout.vip_item);
                        vipList.setAdapter(adapter);
                        // Called after setAdapter so the height is measured from the rows of the
                        // new adapter.
                        KeyboardUtils.adjustListViewHeight(vipList);
                    }
                }
                break;
            }
            case 1001:
            {
                ResponseObject<GetIngotListResp> responseObj = (ResponseObject<GetIngotListResp>) msg.obj;
                if (responseObj != null) {
                    // Unlike the membership reply, which is a ResponseList, the ingot list arrives
                    // wrapped in a GetIngotListResp and is read through getList.
                    List<IngotModel> ingots = responseObj.data.getList();
                    if (ingots != null) {
                        IngotAdapter adapter = new IngotAdapter(this, ingots, R.layout.row_recharge_ingot);

                        ingotList.setAdapter(adapter);
                        KeyboardUtils.adjustListViewHeight(ingotList);
                    }
                }
                break;
            }
            case 5001:
            {
                ResponseObject<WXPayResp> responseObj = (ResponseObject<WXPayResp>) msg.obj;
                // The prepay_id of this reply goes straight to payWithWeChat, which signs it into
                // a PayReq and sends it.
                WXPayResp wxPayResp = responseObj.data;

                payWithWeChat(wxPayResp.prepay_id);

                break;
            }
            case 1002:
                handleError((com.android.volley.VolleyError) msg.obj);
                break;

            case 1: {
                // msg.obj here is a raw result string; AlipayResult parses it and only its
                // resultStatus decides which branch runs.
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                String resultStatus = alipayResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(this, "支付成功");

                    // Only a confirmed success refreshes the tally, so a pending or failed payment
                    // leaves the shown balance and status unchanged.
                    SystemApi.getInstance().getUserTally(handler);
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        DialogUtils.showToast(this, "支付结果确认中");

                    } else {
                        DialogUtils.showToast(this, "支付失败");

                    }
                }
                break;
            }
        }
    }
    /**
     * Handles a WeChat payment response: errCode 0 refreshes the tally the same way an Alipay
     * success does, and any other code is ignored with no message to the user.
     */
    public void onEventMainThread(BaseResp resp) {
        if (resp.errCode == 0) {
            SystemApi.getInstance().getUserTally(handler);
        }
    }
    /**
     * Sends the chosen IngotModel or VipModel to genPrepayOrder on the shared handler, so the
     * reply is handled in handleMessage.
     */
    void submitRequest(Object payObject) {
        SystemApi.getInstance().genPrepayOrder(payObject, handler);
    }

    /**
     * Builds the Alipay order string from the tapped item, signs it and runs the payment on a new
     * thread through AlipayPayRunnable. Anything that is not an IngotModel is cast to VipModel, so
     * only these two types may be passed. An ingot uses its ingotCode as the item code, while a
     * membership uses its numeric id as text (id 3 becomes "3"); each uses its own RequestUrl
     * constant.
     */
    void payWithAlipay(Object payObject) {
        String userCode = user.getUserCode();
        String orderInfo;
        if (payObject instanceof IngotModel) {
            IngotModel ingot = (IngotModel) payObject;
            orderInfo = AlipayUtils.getOrderInfo(ingot.getName(), "元宝充值", ingot.getDisPrice() + "", userCode, ingot.getIngotCode(), RequestUrl.URL_INGOT_ALLIPAY);
        } else {
            VipModel vip = (VipModel) payObject;
            orderInfo = AlipayUtils.getOrderInfo(vip.getName(), "vip充值", vip.getDisPrice() + "", userCode, vip.getId() + "", RequestUrl.URL_VIP_ALLIPAY);
        }
        String sign = AlipayUtils.sign(orderInfo);
        try {
            // 只对 sign 做 URL 编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The final string is the order info, then the URL-encoded sign in double quotes, then the
        // sign-type parameter from AlipayUtils, all joined with &.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtils.getSignType();

        Runnable payRunnable = new AlipayPayRunnable(this, payInfo);

        // A fresh thread is started for each payment so the work in AlipayPayRunnable runs off the
        // main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Registers the app id again on every call and then sends the signed request; this method does
     * not wait for the payment outcome.
     */
    private void payWithWeChat(String prepayId) {
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(buildPayRequest(prepayId));
    }

    /**
     * A membership with status -1 gets an information dialog instead of payment; level 1 or 2
     * names the card already held, and any other level returns with no dialog at all. Every other
     * item opens the same two-choice payment dialog, with RechargeOptionClickListener for
     * memberships and RechargeOptionClickListener2 for everything else, that is, the ingot rows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Object item = adapterView.getItemAtPosition(position);
        if (item instanceof VipModel){
            VipModel vip = (VipModel) item;
            if (vip.getStatus() == -1) {
                String message = "";
                if (vip.getVipLvl() == 1) {
                    message = "您已经是银卡会员了";
                } else if (vip.getVipLvl() == 2) {
                    message = "您已经是金卡会员了";
                } else {
                    return;
                }

                MessageDialog dialog = MessageDialog.newInstance(message);
                dialog.show(getSupportFragmentManager(), "dialog");

                return;
            }
            ListDialog dialog = ListDialog.newInstance(new String[]{"支付宝支付", "微信支付"});
            dialog.setItemClickListener(new RechargeOptionClickListener(this, dialog, item));
            dialog.show(getSupportFragmentManager(), "dialog");

        } else {
            ListDialog dialog = ListDialog.newInstance(new String[]{"支付宝支付", "微信支付"});
            dialog.setItemClickListener(new RechargeOptionClickListener2(this, dialog, item));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }
}

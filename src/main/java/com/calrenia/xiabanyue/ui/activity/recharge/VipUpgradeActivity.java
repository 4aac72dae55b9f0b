/*
 * Runs a VIP upgrade screen: it shows the user's stored details as read-only text, offers one
 * package, and pays for it through Alipay or WeChat. The info request in onCreate is handled as
 * message 5005, where fillVipInfo stores the first package as payButton's tag; submitUpgrade and
 * message 5008 both read that tag and do nothing while it is unset. Message 5008 starts Alipay or
 * asks for a WeChat prepay order depending on useAlipay. Alipay results arrive as message 1 and
 * WeChat results through onEventMainThread, each setting RESULT_OK and closing on success or
 * showing a failure dialog.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.ApiManager;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.model.VipModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.sign.RequestSigner;
import com.calrenia.xiabanyue.util.alipay.AlipayResult;
import com.calrenia.xiabanyue.util.alipay.AlipayUtils;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetVipInfoResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.calrenia.xiabanyue.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VipUpgradeActivity extends BaseActivity {
	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;
	@ViewInject(R.id.vip_tenor)
	private TextView vipTenorText;
	@ViewInject(R.id.vip_real_name)
	private TextView nameText;
	@ViewInject(R.id.vip_mobile)
	private TextView mobileText;
	@ViewInject(R.id.vip_id_card)
	private TextView idCardText;
	@ViewInject(R.id.vip_address)
	private TextView addressText;
	@ViewInject(R.id.vip_price)
	private TextView priceText;
	@ViewInject(R.id.vip_agreement)
	TextView payButton;
	@ViewInject(R.id.vip_alipay_option)
	private View alipayOptionView;
	@ViewInject(R.id.vip_agreement_check)
	CheckBox agreementCheckBox;
	@ViewInject(R.id.vip_submit)
	private TextView agreementText;
	@ViewInject(R.id.vip_header_image)
	ImageView headerImage;
	@ViewInject(R.id.vip_wechat_option)
	private View wechatOptionView;

	/**
	 * Picks the payment route when message 5008 arrives: true runs launchAlipayPay, false asks the
	 * server for a WeChat prepay order.
	 */
	boolean useAlipay = true;

	// wechat pay api
	private IWXAPI wxApi;

	/**
	 * 填充个人信息
	 * 
	 * @param vipInfo
	 */
	private void fillVipInfo(GetVipInfoResp vipInfo) {
		// With a null response the texts stay empty and payButton gets no tag, so message 5008 and
		// submitUpgrade do nothing.
		if (vipInfo != null) {
			nameText.setText(vipInfo.getName());
			mobileText.setText(vipInfo.getMobile());
			addressText.setText(vipInfo.getDeliveryAddress());
			idCardText.setText(vipInfo.getIdCard());
			if (vipInfo != null) {
				List<VipModel> vipList = vipInfo.getVipList();
				if (vipList != null && !vipList.isEmpty()) {
					// Only the first package is used: its price and tenor are shown and it is kept
					// as payButton's tag for payment, so price 99 and tenor 12 show as ¥99 and
					// "12".
					VipModel model = vipList.get(0);
					payButton.setTag(model);
					priceText
							.setText(Html
									.fromHtml("<html><font color=#666666>金额："
											+ "</font><font color=#FF7E9A>¥"
											+ model.getPrice()
											+ "</font></html>"));
					vipTenorText.setText(model.getVipTenor() + "");
				}
			}

		}
	}

	/**
	 * 调起支付宝支付
	 */
	private void launchAlipayPay(Object param) {
		// 拼成字符
		String rootUrl = RequestUrl.URL_VIP_ALLIPAY;
		
		// The order string carries the package name, price, the user's code, the package id and
		// the notify URL; param is cast without a check, so it must be a VipModel.
		String myUserId = WorkApp.getUserCode();
		VipModel model = (VipModel) param;
		String payInfo = AlipayUtils.getOrderInfo(model.getName(),
				"", model.getPrice() + "", myUserId, model.getId() + "",
				rootUrl);

		// 对订单做签名
		String sign = AlipayUtils.sign(payInfo);
		// If encoding throws, the stack trace is printed and the unencoded signature is appended
		// as is.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfoEncode = payInfo + "&sign=" + "\"" + sign + "\""
				+ "&" + AlipayUtils.getSignType();

		// The signed order is the order string plus the quoted signature and the sign type; the
		// runnable is started on its own thread so its work stays off the main thread.
		Runnable payRunnable = new VipUpgradeAlipayRunnable(this, payInfoEncode);

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 调起微信支付
	 * 
	 * @param prepayId
	 */
	private void launchWechatPay(String prepayId) {
		// Registers with the WeChat API before each send, then sends a request built from the
		// prepay id that message 5001 supplies.
		wxApi.registerApp("");
		PayReq req = buildPayReq(prepayId);
		wxApi.sendReq(req);
	}

	/**
	 * 发起微信支付请求
	 */
	private void requestWechatPay(Object param) {
		// Only asks the server for a prepay order; the reply comes back as message 5001, which
		// calls launchWechatPay.
		SystemApi.getInstance()
				.genPrepayOrder(param, handler);
	}

	/**
	 * 构建微信支付请求参数
	 * 
	 * @param prepayId
	 * @return
	 */
	private PayReq buildPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = "";
		req.partnerId = "";
		req.prepayId = prepayId;
		// The package field wraps the id, so prepay id "abc" gives "prepay_id=abc".
		req.packageValue = "prepay_id=" + prepayId;
		req.nonceStr = RequestSigner.randomNonce();
		req.timeStamp = String.valueOf(RequestSigner.currentTimeSeconds());

		// Signs the same six values set on the request, keyed in ascending alphabetical order, so
		// a change to a request field must be mirrored here.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = RequestSigner.sign(signParams);
		return req;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_upgrade;
	}

	/**
	 * 显示支付方式
	 */
	public void showPayDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_pay_select, null);
		// The dialog is shown before its window is changed, because show() builds the dialog's own
		// layout, which would otherwise replace the custom view.
		dialog.show();
		dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
		view.findViewById(R.id.pay_select_alipay).setOnClickListener(new VipUpgradeDialogAlipayListener(this, dialog));
		view.findViewById(R.id.pay_select_wechat).setOnClickListener(new VipUpgradeDialogWechatListener(this, dialog));
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new VipUpgradeDialogCancelListener(this, dialog));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		lp.y = 0; // 新位置Y坐标
		// With lp.y zeroed, this is half the screen height minus half the view's height; a 1920 px
		// screen and a 400 px view give 760.
		lp.y += lp.y + height / 2 - view.getHeight() / 2;
		lp.width = width; // 宽度

		window.setAttributes(lp);
		window.setContentView(view);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5008:
			// Payment uses the package stored by fillVipInfo; without it the message is ignored.
			if (payButton.getTag() != null) {
				VipModel model = (VipModel) payButton.getTag();
				if (useAlipay) {
					LogUtils.d("开始支付宝支付");
					launchAlipayPay(model);
				} else {
					LogUtils.d("开始微信支付");
					requestWechatPay(model);
				}
			}
			break;
		case 5005:
			GetVipInfoResp vipInfo = (GetVipInfoResp) ((ResponseObject) msg.obj)
					.getData();
			fillVipInfo(vipInfo);
			break;
		case 1002:
			// Message 1002 carries a Volley error, handed to handleError.
			handleError((com.android.volley.VolleyError) msg.obj);
			break;
		case 5001:
			WXPayResp wxpayResp = (WXPayResp) ((ResponseObject) msg.obj).data;
			// The prepay id from the server's WeChat order reply starts the WeChat payment.
			launchWechatPay(wxpayResp.prepay_id);
			break;
		case 1:
			// msg.obj is read as the raw Alipay result string; a missing or non-success status
			// shows the failure dialog instead of closing.
			String result = (String) msg.obj;
			AlipayResult payResult = new AlipayResult(result);
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				setResult(RESULT_OK);
				finish();
			} else {
				MessageDialog.newInstance("支付失败").show(
						getSupportFragmentManager(), "dialog");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API handle is created here, before any payment, since launchWechatPay uses
		// it.
		wxApi = WXAPIFactory.createWXAPI(this, "");
		actionBar.setActionbarTitle("");
		actionBar.setHomeAction(new SimpleActionItem(
				R.drawable.actionbar_home_back,
				new VipUpgradeBackListener(this)));

		wechatOptionView.setOnClickListener(new VipUpgradeWechatOptionListener(this));

		payButton.setOnClickListener(new VipUpgradePayListener(this));

		alipayOptionView.setOnClickListener(new VipUpgradeAlipayOptionListener(this));

		agreementText.setOnClickListener(new VipUpgradeAgreementListener(this));

		agreementCheckBox
				.setOnCheckedChangeListener(new VipUpgradeAgreementCheckListener(this));
		// Loads the user's info and package with the flag set to true; the reply fills the texts
		// and sets payButton's tag.
		ApiManager.getInstance().getVipInfo(handler,
				true);
	}

	/**
	 * 后微信支付完成回调
	 * 
	 * @param result
	 */
	public void onEventMainThread(BaseResp result) {
		// Error code 0 counts as success; any other code shows the failure dialog and keeps the
		// screen open.
		if (result.errCode == 0) {
			setResult(RESULT_OK);
			finish();
		} else {
			MessageDialog.newInstance("支付失败").show(
					getSupportFragmentManager(), "dialog");
		}
	}
	
	// 按钮事件
	final void submitUpgrade(){
		// Sends only the package id; before the info reply has set the tag, nothing is sent.
		if (payButton.getTag() != null) {
			VipModel model = (VipModel) payButton.getTag();
			ApiManager.getInstance().upgradeVip(handler,
					model.getId());
		}
	}
}

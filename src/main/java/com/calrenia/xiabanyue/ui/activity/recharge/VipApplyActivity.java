/*
 * Runs a VIP membership application screen: it loads the user's stored details and the offered
 * packages, checks the typed form, sends the application, and then pays through Alipay or WeChat.
 * The info request made in onCreate is answered in handleMessage as message 5005, which fills the
 * inputs and stores up to two VipModel packages as tags on the two option check views. submitOrder
 * and message 5007 both take the package from whichever check view is visible, so those tags must
 * be set first. Alipay results arrive as message 1 and WeChat results through onEventMainThread;
 * success sets RESULT_OK and closes the screen, failure shows a dialog.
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
import android.widget.EditText;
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
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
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

public class VipApplyActivity extends BaseActivity {
	
	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;
	@ViewInject(R.id.vip_name)
	private TextView vipNameText;
	@ViewInject(R.id.vip_tenor)
	private TextView vipTenorText;
	@ViewInject(R.id.vip_real_name)
	private EditText nameInput;
	@ViewInject(R.id.vip_mobile)
	private EditText mobileInput;
	@ViewInject(R.id.vip_id_card)
	private EditText idCardInput;
	@ViewInject(R.id.vip_region)
	TextView regionText;
	@ViewInject(R.id.vip_address)
	private EditText addressInput;
	@ViewInject(R.id.vip_remark)
	private EditText remarkInput;
	@ViewInject(R.id.vip_price)
	private TextView priceText;
	@ViewInject(R.id.vip_agreement)
	TextView agreementText;
	@ViewInject(R.id.vip_alipay_option)
	private View alipayOptionView;
	@ViewInject(R.id.vip_agreement_check)
	CheckBox agreementCheckBox;
	@ViewInject(R.id.vip_submit)
	private TextView submitButton;
	@ViewInject(R.id.vip_wechat_icon)
	ImageView wechatOptionIcon;
	@ViewInject(R.id.vip_alipay_icon)
	ImageView alipayOptionIcon;
	@ViewInject(R.id.vip_option2_check)
	ImageView vipOption2Check;
	@ViewInject(R.id.vip_option1_check)
	ImageView vipOption1Check;
	@ViewInject(R.id.vip_header_image)
	ImageView headerImage;
	@ViewInject(R.id.vip_wechat_option)
	private View wechatOptionView;

	/**
	 * Picks the payment route when message 5007 arrives: true runs launchAlipayPay, false asks the
	 * server for a WeChat prepay order.
	 */
	boolean useAlipay = true;

	// wechat pay api
	private IWXAPI wxApi;

	/**
	 * 显示价格
	 * 
	 * @param model
	 */
	private void showPrice(VipModel model) {
		// A null model leaves the old text; otherwise the label is drawn grey and the amount pink,
		// so a price of 199 shows as ¥199.
		if (model != null) {
			priceText.setText(Html
					.fromHtml("<html><font color=#666666>金额："
							+ "</font><font color=#FF7E9A>¥" + model.getPrice()
							+ "</font></html>"));
		}
	}

	/**
	 * Static package-level entry that forwards to the private showPrice, so other code in this
	 * package can refresh the price for a chosen model.
	 */
	static void access$5600(VipApplyActivity activity, VipModel model) {
		activity.showPrice(model);
	}

	/**
	 * 填充个人信息
	 * 
	 * @param vipInfo
	 */
	private void fillVipInfo(GetVipInfoResp vipInfo) {
		// With a null response nothing is filled and no package tags are set, so submitOrder and
		// message 5007 later find no model and do nothing.
		if (vipInfo != null) {
			nameInput.setText(vipInfo.getName());
			mobileInput.setText(vipInfo.getMobile());
			idCardInput.setText(vipInfo.getIdCard());
			addressInput.setText(vipInfo.getDeliveryAddress());
			if (vipInfo != null) {
				List<VipModel> vipList = vipInfo.getVipList();
				if (vipList != null && !vipList.isEmpty()) {
					// Only the first two packages are used: index 0 becomes option 1's tag and
					// index 1 option 2's tag, and only index 1 drives the shown price, tenor and
					// name. With a single package, option 2 gets no tag and those texts keep their
					// layout values; entries past index 1 are ignored.
					for (int i = 0; i < vipList.size(); i++) {
						VipModel model = vipList.get(i);
						if (i == 0) {
							vipOption1Check.setTag(model);
						} else if (i == 1) {
							vipOption2Check.setTag(model);
							// 默认显示套餐二
							showPrice(model);
							showVipTenor(model);
							showVipName(model);
						}
					}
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
		// the notify URL; param is cast without a check, so callers must pass a VipModel.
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
		Runnable payRunnable = new VipApplyAlipayRunnable(this, payInfoEncode);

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

	private void showVipTenor(VipModel model) {
		if (model != null) {
			// Appending "" turns the tenor into text, so 12 becomes "12"; a null model leaves the
			// old text.
			vipTenorText.setText(model.getVipTenor() + "");
		}
	}

	/**
	 * Static package-level entry forwarding to the private showVipTenor for other code in this
	 * package.
	 */
	static void access$6600(VipApplyActivity activity, VipModel model) {
		activity.showVipTenor(model);
	}

	/**
	 * 发起微信支付请求
	 */
	private void requestWechatPay(Object param) {
		// Only asks the server for a prepay order; the reply comes back as message 5001, which
		// then calls launchWechatPay.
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

		// Signs the same six values that are set on the request, keyed in ascending alphabetical
		// order, so any change to a request field must be mirrored here.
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

	private void showVipName(VipModel model) {
		if (model != null) {
			vipNameText.setText(model.getName());
		}
	}

	/**
	 * Static package-level entry forwarding to the private showVipName for other code in this
	 * package.
	 */
	static void access$6800(VipApplyActivity activity, VipModel model) {
		activity.showVipName(model);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_apply;
	}

	/**
	 * 显示支付方式
	 */
	public void showPayDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_pay_select, null);
		// The dialog is shown before its window is changed, because show() builds the dialog's own
		// layout, which would otherwise replace the custom view set below.
		dialog.show();
		dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
		view.findViewById(R.id.pay_select_alipay).setOnClickListener(new VipApplyDialogAlipayListener(this, dialog));
		view.findViewById(R.id.pay_select_wechat).setOnClickListener(new VipApplyDialogWechatListener(this, dialog));
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new VipApplyDialogCancelListener(this, dialog));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		lp.y = 0; // 新位置Y坐标
		// Since lp.y was just zeroed, this is half the screen height minus half the view's height;
		// a 1920 px screen and a 400 px view give 960 - 200 = 760.
		lp.y += lp.y + height / 2 - view.getHeight() / 2;
		lp.width = width; // 宽度

		window.setAttributes(lp);
		window.setContentView(view);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The package comes from option 2's tag when its check view is visible, else from option
		// 1's; a missing tag means no payment starts.
		case 5007:
			VipModel model = null;
			if (vipOption2Check.getVisibility() == View.VISIBLE) {
				model = (VipModel) vipOption2Check.getTag();
			} else {
				model = (VipModel) vipOption1Check.getTag();
			}
			if (model != null) {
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
		// Message 1002 carries a Volley error, handed to handleError.
		case 1002:
			handleError((com.android.volley.VolleyError) msg.obj);
			break;
		case 5001:
			// The prepay id from the server's WeChat order reply starts the WeChat payment.
			WXPayResp wxpayResp = (WXPayResp) ((ResponseObject) msg.obj).data;
			launchWechatPay(wxpayResp.prepay_id);
			break;
		case 1:
			// msg.obj is read as the raw Alipay result string, which AlipayResult parses;
			// TextUtils.equals is null-safe, so a missing status counts as failure and shows the
			// dialog.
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
				new VipApplyBackListener(this)));

		alipayOptionIcon.setOnClickListener(new VipApplyAlipayIconListener(this));
		wechatOptionIcon.setOnClickListener(new VipApplyWechatIconListener(this));
		wechatOptionView.setOnClickListener(new VipApplyWechatOptionListener(this));

		agreementText.setOnClickListener(new VipApplyAgreementTextListener(this));

		alipayOptionView.setOnClickListener(new VipApplyAlipayOptionListener(this));

		submitButton.setOnClickListener(new VipApplySubmitListener(this));

		agreementCheckBox
				.setOnCheckedChangeListener(new VipApplyAgreementCheckListener(this));

		regionText.setOnClickListener(new VipApplyRegionListener(this));

		// Starts loading the user's info and packages; until message 5005 arrives the package tags
		// are unset and submitting does nothing.
		ApiManager.getInstance().getVipInfo(handler,
				false);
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
	final void submitOrder(){
		VipModel model = null;
		// Same selection rule as message 5007: option 2's tag if its check view is visible,
		// otherwise option 1's.
		if (vipOption2Check.getVisibility() == View.VISIBLE) {
			model = (VipModel) vipOption2Check.getTag();
		} else {
			model = (VipModel) vipOption1Check.getTag();
		}
		if (model != null) {
			int vipId = model.getId();
			String userName = nameInput.getText().toString().trim();
			String mobile = mobileInput.getText().toString().trim();
			String idCard = idCardInput.getText().toString().trim();
			String region = regionText.getText().toString().trim();
			String address = addressInput.getText().toString().trim();
			String remark = remarkInput.getText().toString().trim();
			// Fields are checked in order, and the first empty or invalid one shows a toast and
			// stops; the ID card must also pass EmojiUtils.isIdCard.
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.show(this, "请输入用户姓名");
				return;
			}
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show(this, "");
				return;
			}
			if (TextUtils.isEmpty(idCard)) {
				ToastUtils.show(this, "");
				return;
			}
			if (! EmojiUtils.isIdCard(idCard)) {
				ToastUtils.show(this, "");
				return;
			}
			if (TextUtils.isEmpty(region)) {
				ToastUtils.show(this, "");
				return;
			}
			if (TextUtils.isEmpty(address)) {
				ToastUtils.show(this, "请输入详细地址");
				return;
			}
			// Region and address are joined with no separator, so "Beijing" and "Room 5" become
			// "BeijingRoom 5"; the remark may be empty.
			ApiManager.getInstance().applyVip(handler,
					vipId, userName, mobile, idCard, region + address,
					remark);
		}
	}
}

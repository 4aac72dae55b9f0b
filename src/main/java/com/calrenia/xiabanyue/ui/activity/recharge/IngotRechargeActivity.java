/*
 * Lists ingot packages for purchase, lets the user choose between two payment routes for one
 * package, and refreshes the stored balance after a successful payment. onCreate requests the
 * package list through SystemApi, and handleMessage fills the ListView when the reply arrives.
 * Tapping a row opens the payment-choice dialog, whose buttons get listener objects holding the
 * dialog and the chosen item. startAlipay signs an order string and pays on a worker thread, and
 * handleMessage reads message 1 as an Alipay result string. startPay asks the server for a prepay
 * order, message 5001 passes its prepay id to startWxPay, and both success paths then call
 * getUserTally, whose reply (5003) updates the user and redraws the balance.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.IngotModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.UserTallyModel;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.adapter.ItemListAdapter;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionItem;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.util.alipay.AlipayUtils;
import com.calrenia.xiabanyue.util.alipay.AlipayResult;
import com.calrenia.xiabanyue.sign.RequestSigner;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetIngotListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.WXPayResp;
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

public class IngotRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {


	@ViewInject(R.id.action_bar)
	private ActionBar actionBar;

	@ViewInject(R.id.balance)
	private TextView balanceText;
	@ViewInject(R.id.list)
	private ListView listView;

	/**
	 * Set from WorkApp.getCurrentUser() in onCreate, and startAlipay uses its user code as the
	 * order id.
	 */
	private UserModel userModel;

	/**
	 * Created in onCreate with the app id, so startWxPay only works after onCreate has run.
	 */
	private  IWXAPI wxApi;


	/**
	 * 创建支付参数
	 */

	private PayReq buildPayReq(String prepay_id) {
		// Builds a fresh request on each call, so every payment gets a new nonce and a timestamp
		// in seconds.
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = prepay_id;

		// The package value is derived from the prepay id, e.g. prepay id "abc" gives
		// "prepay_id=abc".
		req.packageValue = "prepay_id=" + req.prepayId;
		req.nonceStr = RequestSigner.randomNonce();
		req.timeStamp = String.valueOf(RequestSigner.currentTimeSeconds());


		// The six fields are added in alphabetical key order, and the signature covers exactly
		// these values, so any req field changed after this point would no longer match req.sign.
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

	/**
	 * Renders the balance as HTML with grey labels and the number in orange, e.g. 50 shows the
	 * label, then 50 in #ffac40, then 元宝.
	 */
	private void showBalance(int balance) {
		balanceText.setText(Html
				.fromHtml("<html><font color=#666666>您的元宝账户余额：</font><font color=#ffac40>"
						+ balance + "</font><font color=#666666>元宝</font>"));

	}

	/**
	 * Passes the selected item to SystemApi, and the reply is delivered through handler rather
	 * than returned.
	 */
	void startPay(Object info) {
		SystemApi.getInstance().genPrepayOrder(info, handler);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 */
	void startAlipay(Object info) {
		// The current user's code is used as the order id.
		String orderId = userModel.getUserCode();

		String orderInfo = "";
		// Only an IngotModel produces order info, and for any other type orderInfo stays empty and
		// is still signed and sent.
		if (info instanceof IngotModel) {
			IngotModel ingot = (IngotModel) info;

			// The amount is the discounted price turned into a string by concatenation, and
			// RequestUrl.URL_INGOT_ALLIPAY is passed as the last argument.
			orderInfo = AlipayUtils.getOrderInfo(ingot.getName(),
					"元宝充值", ingot.getDisPrice() + "", orderId, ingot.getIngotCode() , RequestUrl.URL_INGOT_ALLIPAY);
		}
		// 对订单做签名
		String sign = AlipayUtils.sign(orderInfo);
		// If UTF-8 encoding throws, the stack trace is printed and the signature is used
		// unencoded.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtils.getSignType();

		// The runnable gets this activity and the complete signed order string.
		Runnable payRunnable = new AlipayRunnable(this, payInfo);

		// 在新线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void startWxPay(String prepayId) {
		// registerApp runs before every sendReq, using the same id that created wxApi.
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(buildPayReq(prepayId));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_recharge;
	}

	@Override
	public void handleError(com.android.volley.VolleyError error) {
		String message = "";

		Resources resource = this.getResources();

		if (error instanceof com.android.volley.NetworkError) {
			message = resource.getString(R.string.error_server);
		} else if (error instanceof com.android.volley.ServerError) {
			message = resource.getString(R.string.error_network);
		} else if (error instanceof com.android.volley.AuthFailureError) {
			message = resource.getString(R.string.error_parse_error);
		} else if (error instanceof com.android.volley.ParseError) {
			message = resource.getString(R.string.error_timeout);
		} else {
			message = error.getMessage();
		}
		ToastUtils.show(this, message);
	}

	/**
	 * Shows the dialog first, then sets its window animation, the three button listeners, its
	 * position and width, and finally replaces the window content with the inflated view.
	 */
	public void showRechargeDialog(final Object info) {
		Dialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.view_select_recharge_way, null);
		dialog.show();
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		// Both payment listeners receive the dialog and the tapped item. The cancel listener
		// receives only the dialog.
		view.findViewById(R.id.btn_alipay).setOnClickListener(new AlipayClickListener(this, dialog, info));
		view.findViewById(R.id.btn_weipay).setOnClickListener(new WxPayClickListener(this, dialog, info));
		view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this, dialog));
		// 处理弹出框位置
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		DisplayMetrics ds = getResources().getDisplayMetrics();
		int screenWidth = ds.widthPixels;
		int screenHeight = ds.heightPixels;
		params.y = 0;
		int y = params.y;
		// params.y is reset to 0 and then offset by half the screen height minus half the view's
		// height, e.g. a 1920-pixel screen and a 400-pixel view give 960 - 200 = 760.
		params.y = y + (screenHeight/2- view.getHeight() / 2);
		// The dialog window is made as wide as the screen.
		params.width = screenWidth;// 设置dialog宽度为屏幕宽度
		dialogWindow.setAttributes(params);
		dialogWindow.setContentView(view);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtils.d("what:" + msg.what);
		switch (msg.what) {
			// Message 1001 carries a ResponseObject whose data is a GetIngotListResp. A new
			// adapter replaces any earlier one, and a null response or list leaves the ListView
			// unchanged.
			case 1001:
				ResponseObject responseObject = (ResponseObject) msg.obj;
				if(responseObject != null){
					List<IngotModel> list = ((GetIngotListResp) responseObject.data).getList();
					if(list != null){
						IngotAdapter ingotAdapter = new IngotAdapter(this ,list,R.layout.ingot_recharge_item);
						listView.setAdapter(ingotAdapter);


					}
				}
				break;
			// Message 1002 carries a VolleyError and goes to this class's handleError override.
			case 1002:
				com.android.volley.VolleyError error = (com.android.volley.VolleyError)msg.obj;
				handleError(error);
				break;
			// Message 5001 carries a WXPayResp, and its prepay id goes straight to startWxPay.
			case 5001:
				ResponseObject responseObject2 = (ResponseObject) msg.obj;
				 startWxPay(((WXPayResp)responseObject2.data).prepay_id);
				break;
			// Message 5003 copies six tally fields onto the current user, saves the user through
			// WorkApp.saveUser, then redraws the balance. The local userModel hides the field of
			// the same name.
			case 5003:
				ResponseObject responseObject3 = (ResponseObject) msg.obj;

				UserModel userModel = WorkApp.getCurrentUser();
				userModel.setIngot(((UserTallyModel) responseObject3.data).getIngot());
				userModel.setAttentionCount(((UserTallyModel) responseObject3.data).getAttentionCount());
				userModel.setFansCount(((UserTallyModel)responseObject3.data).getFansCount());
				userModel.setVipExpDays(((UserTallyModel)responseObject3.data).getVipExpDays());
				userModel.setVipExpFlag(((UserTallyModel)responseObject3.data).isVipExpFlag());
				userModel.setVipLvl(((UserTallyModel)responseObject3.data).getVipLvl());
				WorkApp.saveUser(userModel);
				showBalance(userModel.getIngot());
				break;
			// Message 1 is parsed as an AlipayResult. Only status "9000" counts as success and
			// triggers a tally refresh, and any status other than "8000" is reported as a failure.
			case 1:
				String result = (String) msg.obj;
				AlipayResult result2 = new AlipayResult(result);
				String resultStatus = result2.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.show(this, "支付成功");
					SystemApi.getInstance().getUserTally(handler);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.show(this, "支付结果确认中");
					} else {
						ToastUtils.show(this, "支付失败");
					}
				}
				break;

			default:
				break;
		}}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		userModel = WorkApp.getCurrentUser();
		actionBar.setActionbarTitle("充值元宝");
		actionBar.setHomeAction(new SimpleActionItem(R.drawable.top_back, new IngotBackClickListener(this)));
		actionBar.addAction(new SimpleActionItem(ActionItem.ActionType.Image, R.drawable.actionbar_common_question_bg, new IngotHelpClickListener(this)));

		// The help mask appears only while the stored flag is true. The flag defaults to true and
		// is saved as false right after the mask is shown, so later visits skip it.
		if(PrefStore.getBoolean(this, "ingot_help_flag_key",true)){
			findViewById(R.id.mask).setVisibility(View.VISIBLE);
			findViewById(R.id.mask).setOnClickListener(new IngotMaskClickListener(this));
			PrefStore.saveBoolean(this, "ingot_help_flag_key", false);
		}
		// The first balance comes from the cached user. After a payment, showBalance redraws it
		// with the same markup.
		int ingot = userModel.getIngot();
	    balanceText.setText(Html
				.fromHtml("<html><font color=#666666>您的元宝账户余额：</font><font color=#ffac40>"
						+ ingot + "</font><font color=#666666>元宝</font>"));
		listView.setOnItemClickListener(this);
		// The package list arrives later through handler, so the ListView starts empty.
		SystemApi.getInstance().getIngotList(handler);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 接收微信支付返回
	 */
	public void onEventMainThread(BaseResp resp) {
		// Only ERR_OK triggers a balance refresh, and any other result code does nothing here.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SystemApi.getInstance().getUserTally(handler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is the adapter's IngotModel for that row, and a null item opens no dialog.
		Object info = parent.getItemAtPosition(position);
		if (info != null) {
			showRechargeDialog(info);
		}

	}

	/**
	 * Binds each IngotModel row to its name and its discounted price prefixed with ¥.
	 */
	private class IngotAdapter extends ItemListAdapter {

		public IngotAdapter(Context context, List<IngotModel> list, int layoutId) {
			super(context, list, layoutId);
		}

		public void bindIngot(ViewHolder hodler,IngotModel info) {
			hodler.setText2(R.id.ingot, info.getName());
			hodler.setText2(R.id.ingot_price, "¥" + info.getDisPrice());
		}

		@Override
		public void setViewContent(ViewHolder holder, Object data) {
			IngotModel info = (IngotModel) data;
			bindIngot(holder, info);

		}

	}



}

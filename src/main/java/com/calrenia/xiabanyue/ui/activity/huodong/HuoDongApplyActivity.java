/*
 * Runs the sign-up screen for one activity and then takes payment for it. onCreate wires the views
 * and requests the sign-up detail. The reply fills the form, the price and the submit button.
 * Submitting sends the enrolment, and its reply starts either an Alipay or a WeChat payment
 * depending on useAlipay. All server replies come back through one handler and are sorted by
 * message code in handleMessage. enrollDetail and activityModel are shared by every step, and a
 * payment result that reports success locks the button as already enrolled.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.DialogUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.util.alipay.AlipayResult;
import com.calrenia.xiabanyue.util.alipay.AlipayUtils;
import com.calrenia.xiabanyue.sign.RequestSigner;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollDetailResp;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollResp;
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

public class HuoDongApplyActivity extends BaseActivity {
    @ViewInject(R.id.action_bar) private ActionBar actionBar;
    @ViewInject(R.id.apply_name) private EditText nameEdit;
    @ViewInject(R.id.apply_mobile) private EditText mobileEdit;
    @ViewInject(R.id.sex_text) private TextView sexText;
    @ViewInject(R.id.friend_radio_group) private RadioGroup sexGroup;
    @ViewInject(R.id.friend_male_radio) private RadioButton maleRadio;
    @ViewInject(R.id.friend_female_radio) private RadioButton femaleRadio;
    @ViewInject(R.id.take_friend_row) private View takeFriendRow;
    @ViewInject(R.id.check_agreement_row) private View agreementRow;
    @ViewInject(R.id.agreement_check) CheckBox agreementCheck;
    @ViewInject(R.id.goto_agreement) private TextView noticeText;
    @ViewInject(R.id.apply_price) TextView priceText;
    @ViewInject(R.id.apply_submit) Button submitButton;
    @ViewInject(R.id.image) ImageView tipImage;

    @ViewInject(R.id.friend_sex_frame) private View friendContainer;
    @ViewInject(R.id.friend_divider) private View friendDivider;

    private IWXAPI wxApi;
    private UserModel userModel;
    /**
     * Null until the detail reply arrives in handleMessage; submitEnroll and showEnrollDetail both
     * read it afterwards.
     */
    ActivityEnrollDetailResp enrollDetail = null;
    private ActivityModel activityModel;
    /**
     * Starts true, so the enrolment reply goes to Alipay unless something sets this to false
     * first.
     */
    boolean useAlipay = true; // alipay or wxpay

    /**
     * Must only run after the detail reply has set enrollDetail, because sex and remark are taken
     * from it rather than from the form. The checked state of maleRadio is sent as the
     * bring-a-friend flag. Empty name or mobile stops here with a toast and sends nothing.
     */
    final void submitEnroll(){
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        boolean isFriendEnroll = maleRadio.isChecked();
        if (TextUtils.isEmpty(name)){
            ToastUtils.show(this, "请填写真实姓名");
        }else if (TextUtils.isEmpty(mobile)){
            ToastUtils.show(this,"请填写手机号码");
        } else{
            // 加转圈
            showLoadingDialog("正在报名...");
            ActivityApi.getInstance().enrollActivity(mobile, name, enrollDetail.getSex(), activityModel.getId(), isFriendEnroll, enrollDetail.getRemark(),handler);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huodong_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = WorkApp.getCurrentUser();
        // When no activity model is passed, nothing is wired and no request is made, so the screen
        // shows the bare layout.
        activityModel = (ActivityModel)getIntent().getSerializableExtra("activity_model");
        if(activityModel!=null){
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
            actionBar.setHomeAction(new SimpleActionItem(R.drawable.actionbar_back, new ApplyBackClickListener(this)));
            actionBar.setActionbarTitle("报名信息填写");
            takeFriendRow.setOnClickListener(new ShareDialogClickListener(this));
            agreementRow.setOnClickListener(new CheckToggleClickListener(this));
            noticeText.setOnClickListener(new AgreementClickListener(this));
            agreementCheck.setOnCheckedChangeListener(new EnrollCheckChangeListener(this));
            sexGroup.setOnCheckedChangeListener(new FeeSelectListener(this));
            submitButton.setOnClickListener(new ApplyPhotoClickListener(this));
            // Closed again in handleMessage when either the detail reply or an error reply
            // arrives.
            showLoadingDialog("正在加载...");
            // 获取报名详细
            ActivityApi.getInstance().getEnrollDetail(activityModel.getId(), handler);
        }
    }

    /**
     * Builds a bottom-style dialog with Alipay, WeChat and cancel buttons. The dialog is shown
     * first so that its window exists before animation, size and content are set on it.
     */
    public void showTakeFriendDialog(){
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.activity_my_dialog, null);
        dialog.show();
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);

        view.findViewById(R.id.btn_alipay).setOnClickListener(new ApplyUncheckClickListener(this,dialog));
        view.findViewById(R.id.btn_weixin).setOnClickListener(new ApplyCheckClickListener(this,dialog));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(this,dialog));

        WindowManager.LayoutParams params = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int mDialogY = 0;
        params.y = mDialogY;
        int y= params.y ;
        // The inflated view has not been laid out yet, so its height reads 0 here and y becomes
        // half the screen height; for example, a 1920-pixel screen gives y = 960.
        params.y = y + (screenHeight/2-view.getHeight()/2);
        // Stretches the dialog to the full screen width.
        params.width = screenWidth;

        mWindow.setAttributes(params);
        mWindow.setContentView(view);
    }


    // 微信支付开始
    private PayReq buildPayReq(String pid) {
        PayReq request = new PayReq();
        request.appId = "WX_APP_ID";
        request.partnerId = "WX_PARTNER_ID";
        request.prepayId = pid;
        request.packageValue = "prepay_id="+pid;
        request.nonceStr = RequestSigner.randomNonce();
        request.timeStamp = String.valueOf(RequestSigner.currentTimeSeconds());

        // The signed pairs use the same values placed on the request, with keys added in
        // alphabetical order. Changing a field without changing its pair here would make the sign
        // describe different data.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

        request.sign = RequestSigner.sign(signParams);
        return request;
    }

    /**
     * Only errCode 0 changes the screen, by locking the button as enrolled; any other code leaves
     * it as it was.
     */
    public void onEventMainThread(BaseResp resp) {
        //支付结果回调
        if(resp.errCode==0){
            this.updateSubmitButton(false, "已报名");
        }
    }

    private void sendWxPayReq(String pid) {
        // The app is registered with the same id used in buildPayReq before the request is sent.
        wxApi.registerApp("WX_APP_ID");
        wxApi.sendReq(buildPayReq(pid));
    }

    private void startWxPay(ActivityEnrollResp resp){
        // Does not pay directly; it asks for a prepay order, and the reply comes back as the
        // WXPayResp message that calls sendWxPayReq.
        SystemApi.getInstance().genPrepayOrder(resp, handler);
    }
    /**
     * The text is always replaced. The button is only enabled when enabling is asked for and the
     * agreement box is checked; otherwise it is disabled and drawn with the disabled background.
     */
    private void updateSubmitButton(boolean enabled, String text){
        submitButton.setText(text);
        if(enabled) {
            if(agreementCheck.isChecked()) {
                submitButton.setEnabled(enabled);
                submitButton.setBackgroundResource(R.drawable.my_button_selector);
            }else {
                submitButton.setEnabled(!enabled);
                submitButton.setBackgroundResource(R.drawable.btn_disabled);
            }
        }else {
            submitButton.setEnabled(enabled);
            submitButton.setBackgroundResource(R.drawable.btn_disabled);
        }
    }

    private void startAlipay(ActivityModel model, ActivityEnrollResp resp){
        String userCode = this.userModel.getUserCode();
        String price = priceText.getText().toString().trim();
        // Drops the leading currency sign that showEnrollDetail writes, so "¥150" becomes "150" as
        // the trade amount.
        String tradeAmount = price.substring(1, price.length());
        String orderInfo = AlipayUtils.getOrderInfo(model.getTitle(), "活动报名", tradeAmount, userCode, String.valueOf(resp.getEnrollId()),RequestUrl.URL_ACTIVITY_ALLIPAY);

        String sign = AlipayUtils.sign(orderInfo);
        try {
            // If this encoding fails, the unencoded sign is still used below.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The URL-encoded sign is placed in quotes between the order info and the sign type.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtils.getSignType();

        Runnable payRunnable = new PayRunnable(this, payInfo);

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what){
            // Error replies close the loading dialog and hand the Volley error to handleError.
            case 1002:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) message.obj);
                break;
            case 1003:
                dismissLoadingDialog();
                handleError((com.android.volley.VolleyError) message.obj);
                break;
            case 11005:
                dismissLoadingDialog();
                // The detail is kept in the field even when the form cannot be filled, and the
                // form is only filled when it is non-null.
                enrollDetail = (ActivityEnrollDetailResp) ((ResponseObject) message.obj).data;
                if(enrollDetail !=null){
                    showEnrollDetail(enrollDetail);
                }
                break;
            case 11006:
                dismissLoadingDialog();
                // The enrolment reply is passed on to whichever payment path useAlipay selects.
                ActivityEnrollResp resp = (ActivityEnrollResp) ((ResponseObject) message.obj).data;
                if(this.useAlipay){
                    LogUtils.d("开始支付宝支付");
                    startAlipay(this.activityModel, resp);
                }else {
                    LogUtils.d("开始微信支付");
                    startWxPay(resp);
                }
                break;
            case 5001:
                // Prepay reply for WeChat; its prepay id goes straight into the signed pay
                // request.
                WXPayResp wxpay = (WXPayResp) ((ResponseObject) message.obj).data;
                String pid =wxpay.prepay_id;
                LogUtils.d("微信支付  sendPayReq");
                LogUtils.d("prepay_id= " + pid);
                sendWxPayReq(pid);
                break;

            case 1:{
                    // 支付宝支付结果
                    AlipayResult alipayResult = new AlipayResult((String) message.obj);
                    // 9000 付款成功，8000 付款状态未知
                    String resultStatus = alipayResult.getResultStatus();
                    // Only status 9000 locks the button as enrolled. 8000 and every other status
                    // only show a toast, leaving the button usable.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(this, "支付成功");
                        this.updateSubmitButton(false, "已报名");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            DialogUtils.showToast(this, "支付结果确认中");
                        } else {
                            DialogUtils.showToast(this, "支付失败");
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills the form from the detail reply and derives the price shown.
     */
    private void showEnrollDetail(ActivityEnrollDetailResp resp){
        nameEdit.setText(resp.getEnrollName());
        mobileEdit.setText(resp.getEnrollMobile());
        sexText.setText(resp.getSex()==1?"男":"女");
        if(resp.isCanTakeFriendFlag()) {
            friendContainer.setVisibility(View.VISIBLE);
            friendDivider.setVisibility(View.VISIBLE);
            // 有伴侣
            if(resp.isTakeFriend()) {
                // With a friend, the price is the sum of both fees; for example, feeSelf 100 and
                // feeWithFriend 50 show "¥150". It reads enrollDetail, which at this point is the
                // same object as resp.
                maleRadio.setChecked(true);
                priceText.setText("¥" + (enrollDetail.getFeeSelf() + enrollDetail.getFeeWithFriend()));
            }else {
                femaleRadio.setChecked(true);
                priceText.setText("¥" + (resp.getFeeSelf()));
            }
        }else {
            // 不能带伴侣
            priceText.setText("¥" + (resp.getFeeSelf()));
            friendContainer.setVisibility(View.GONE);
            friendDivider.setVisibility(View.GONE);
        }
        // 按钮状态更新
        if(resp.getEnrollStatus() == 1){
            updateSubmitButton(false, "已报名");
        } else{
            updateSubmitButton(true, "确认订单");
        }
    }

}

/*
 * Login screen. It checks phone and password and calls AccountApi.login, or starts WeChat or QQ
 * OAuth through doOauth from SocialLoginActivity, and links to registration and password reset.
 * Replies arrive on the handler: 6001 opens HomeActivity and 6006 opens FillInfoActivity, both
 * after "event_close_activity" is posted on the event bus, and 1002 shows the error. Location
 * fixes received here are stored in preferences as a LocationInfo.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.SocialLoginActivity;
import com.calrenia.xiabanyue.ui.activity.im.LocationInfo;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends SocialLoginActivity implements OnClickListener {

    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetPasswordButton;
    
    private TextView weixinButton;
    private TextView qqButton;
    
    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
    
	@Override
	public void onLocationReceived(AMapLocation loc) {
		LogUtils.i("onLocationSuccess");
		LogUtils.i("latitude = " + loc.getLatitude());
		LogUtils.i("longitude = " + loc.getLongitude());
        
        // Copies the AMap fix into a LocationInfo, with the province in the name field, and saves
        // it under PrefKeys.LOCATION_MODEL.
        LocationInfo model = new LocationInfo();
        model.setAddress(loc.getAddress());
        model.setName(loc.getProvince());
        model.setCity(loc.getCity());
        model.setDistrict(loc.getDistrict());
        model.setLatitude(loc.getLatitude());
        model.setLongitude(loc.getLongitude());
        
        PrefStore.saveObject(this, PrefKeys.LOCATION_MODEL, model);
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		
		loginButton = (TextView) findViewById(R.id.loginButton);
        registerButton = (TextView) findViewById(R.id.registerButton);
        forgetPasswordButton = (TextView) findViewById(R.id.forgetPasswordButton);
        
        weixinButton = (TextView) findViewById(R.id.weixinButton);
        qqButton = (TextView) findViewById(R.id.qqButton);
        
        // This activity is the one listener for every button; onClick tells them apart by view id.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
	}
    
	@Override
	public void onLocationFailed(String errot) {
		// A failed fix is only logged; nothing is written to preferences.
		LogUtils.d("msg:" + errot);
	}
    
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		LogUtils.d("what:" + msg.what);
		
        switch (msg.what) {
            case 6001:
                dismissLoadingDialog();
                
                // Posted before the next screen starts; this activity does not call finish itself
                // here.
                eventBus.post("event_close_activity");
                
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                break;
                
            case 1002:
                dismissLoadingDialog();
                handleError((VolleyError)msg.obj);
                break;
                
            case 6006:
            	dismissLoadingDialog();
            	
            	// Same close event as 6001, but the next screen is FillInfoActivity instead of
            	// HomeActivity.
            	eventBus.post("event_close_activity");
                
                startActivity(new Intent(LoginActivity.this, FillInfoActivity.class));
            	break;
        }
	}
    
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
            	
                String username = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The phone is checked before the password, so an invalid phone hides any password
                // problem until the phone is fixed.
                if (!EmojiUtils.isValidPhone(username)) {
                    ToastUtils.showToast(LoginActivity.this, "请输入合法的手机号码");
                } else if (!EmojiUtils.isValidPassword(password)) {
                    ToastUtils.showToast(LoginActivity.this, "请输入6-20位字母或数字");
                } else {
                    // loginThirdParty performs the phone-and-password login below, not an OAuth
                    // login.
                    loginThirdParty(username, password);
                }
                break;
                
            case R.id.registerButton:
            	startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
                
            case R.id.forgetPasswordButton:
            	Intent i = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            	String phoneNumber = phoneInput.getText().toString();
            	// The typed phone is forwarded as "number" only when not empty, and
            	// ForgetPasswordActivity pre-fills its field from it.
            	if(null != phoneNumber && !phoneNumber.equals("")){
            		i.putExtra("number", phoneNumber);
            	}
                startActivity(i);
                break;
                
            case R.id.weixinButton:
                // The OAuth flow and its result are handled by SocialLoginActivity.
                doOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qqButton:
                doOauth(SHARE_MEDIA.QQ);
                break;
        }
    }
	
    /**
     * 登录
     * @param userName 用户名
     * @param password 密码
     */
    private void loginThirdParty(String userName, String password) {
        // The dialog is dismissed in handleMessage for each of 6001, 6006 and 1002.
        showLoadingDialog("正在登录...");
        AccountApi.getInstance().login(LoginActivity.this, userName, password, handler);
    }
}

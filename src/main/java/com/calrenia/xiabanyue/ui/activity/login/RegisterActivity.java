/*
 * Phone registration screen, and also the base class for the bind, change-phone and
 * forget-password screens. The send-code button calls AccountApi.sendVerificationCode; its 6002
 * reply stores verificationId and starts a Timer whose task posts 6004 every second to drive the
 * resend countdown. The register button checks the fields and calls AccountApi.register with that
 * id, and a 6003 reply moves on to FillInfoActivity. Subclasses reuse the protected fields and
 * replace registerButton's listener.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.util.EmojiUtils;
import com.calrenia.xiabanyue.volley.response.GetVerCodeResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    protected EditText phoneInput;
    protected EditText codeInput;
    protected EditText passwordInput;
    protected TextView sendCodeButton;
    protected TextView agreementLink;
    protected TextView registerButton;
    protected TextView loginLink;

    /**
     * Set from the 6002 reply; if register is tapped before any code was fetched, it is still null
     * and is passed on as is.
     */
    protected String verificationId;
    
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Reset to 60 when a countdown starts and lowered by one on each 6004 tick until it reaches 0.
     */
    public int countdownSeconds = 60;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();

        phoneInput = (EditText) findViewById(R.id.phoneInput);
        codeInput = (EditText) findViewById(R.id.codeInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        sendCodeButton = (TextView) findViewById(R.id.sendCodeButton);
        sendCodeButton.setOnClickListener(this);
        agreementLink = (TextView) findViewById(R.id.registerAgreement);
        agreementLink.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.registerButton);
        registerButton.setOnClickListener(this);
        loginLink = (TextView) findViewById(R.id.loginLink);
        loginLink.setOnClickListener(this);
        
        Intent intent=getIntent();
        String action=intent.getAction();
        
        // When started with this action, the back button is hidden and the login link opens
        // LoginActivity instead of going back.
        if(TextUtils.equals(action, "intent.action.from.instruction.to.register")){
        	findViewById(R.id.backButton).setVisibility(View.GONE);
        }else{
        	findViewById(R.id.backButton).setVisibility(View.VISIBLE);
        	findViewById(R.id.backButton).setOnClickListener(this);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        LogUtils.d("what:" + msg.what);
        
        switch (msg.what) {
	        case 6002:
	            
	            dismissLoadingDialog();
	            codeInput.requestFocus();
	            
	            ResponseObject resp = (ResponseObject) msg.obj;
	            
	            // The countdown starts only when the reply carries data; without it the button
	            // stays clickable.
	            if(resp.data != null){
	                GetVerCodeResp verCode = (GetVerCodeResp)resp.data;
	                verificationId = verCode.verificationMsgId;
	                
	                countdownTimer = new Timer(); // 创建Timer
	                countdownTask = new CountdownTask();
	                // The first tick comes after 200 ms and then one every 1000 ms. The reset
	                // below still comes before the first tick is handled, because 6004 is handled
	                // on the handler's thread only after this case returns. From 60, ticks show 60
	                // down to 1, and the 61st, about 60.2 s in, restores the button.
	                countdownTimer.schedule(countdownTask, 200, 1000); // 开始计时任务
	                countdownSeconds = 60;
	            }
	            break;
	    
	        case 1002:
	            dismissLoadingDialog();
	            handleError((VolleyError)msg.obj);
	            break;
	            
	        case 6003:
	            dismissLoadingDialog();
	            
	        	// Posted before FillInfoActivity starts; this activity is not finished directly
	        	// here.
	        	eventBus.post("event_close_activity");
	        	
	            startActivity(new Intent(RegisterActivity.this, FillInfoActivity.class));
	            
	            break;
	        
	        case 6004:
	            
	            // At 0 the timer and task are cancelled so no more ticks arrive, and the button
	            // can be used again to resend.
	            if(countdownSeconds == 0){
	                countdownTimer.cancel();
	                countdownTask.cancel();
	                sendCodeButton.setText("重新获取");
	                sendCodeButton.setClickable(true);
	            } else {
	                sendCodeButton.setText(countdownSeconds + "秒后重发");
	                // Not clickable while counting, which blocks repeated code requests until the
	                // countdown ends.
	                sendCodeButton.setClickable(false);
	                countdownSeconds --;
	            }
	            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.backButton:
        	onBackPressed();
        	break;
        
        case R.id.sendCodeButton:
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(RegisterActivity.this
                        , "请填写手机号码"
                        , Toast.LENGTH_SHORT).show();
            } else {
            	showLoadingDialog("正在获取验证码...");
            	
            	AccountApi.getInstance().sendVerificationCode(phone, "1", handler);
            }
            break;
            
        case R.id.registerAgreement:
            startActivity(new Intent(RegisterActivity.this, RegisterAgreementActivity.class));
            break;

        case R.id.registerButton:
            String registPhone = phoneInput.getText().toString();
            String code =  codeInput.getText().toString();
            String password =  passwordInput.getText().toString();
            
            // Checks run in order: phone, code, empty password, then password format. Both
            // password checks show the same 6-20 message.
            if(TextUtils.isEmpty(registPhone)){
                Toast.makeText(RegisterActivity.this
                        , "请输入手机号码"
                        , Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(code)){
                Toast.makeText(RegisterActivity.this
                        , "请输入验证码"
                        , Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(password)){
                Toast.makeText(RegisterActivity.this
                        , "请输入6-20位字母或数字"
                        , Toast.LENGTH_SHORT).show();
            } else if(!EmojiUtils.isValidPassword(password)){
                Toast.makeText(RegisterActivity.this
                        , "请输入6-20位字母或数字"
                        , Toast.LENGTH_SHORT).show();
            } else {
            	showLoadingDialog("正在注册...");
            	// Sends the verificationId from the latest 6002 reply along with the typed code.
            	AccountApi.getInstance().register(RegisterActivity.this, registPhone, password, code, verificationId, handler);
            }
            break;
            
        case R.id.loginLink:
            
        	Intent intent=getIntent();
        	String action=intent.getAction();
        	// Same action test as in initData, so a screen opened with that action, and so without
        	// a back button, reaches login by starting LoginActivity.
        	if(TextUtils.equals(action, "intent.action.from.instruction.to.register")){
        		startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        	}else{
        		onBackPressed();
        	}
            break;
        }
    }
    
    /**
     * Runs on the Timer's own thread, so it only posts 6004 and leaves every view change to
     * handleMessage.
     */
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            if(handler != null){
                handler.sendEmptyMessage(6004);
            }
        }
    }
}

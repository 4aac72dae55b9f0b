/*
 * Phone-and-password login screen built on the third-party login base. The actionbar's text action
 * checks both fields, posts them through RequestManager, and on reply stores the session in
 * WorkApp's share and opens the home or fill-info screen. The isLoading flag is set when a request
 * starts and cleared in both Volley callbacks, so repeated taps start at most one request at a
 * time. The QQ and WEIXIN buttons hand off to the inherited auth flow, server error replies reuse
 * the inherited handleError toast, and pending requests are cancelled on destroy.
 */
package com.calrenia.xiabanyue.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrenia.xiabanyue.ActivityManager;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.home.HomeActivity;
import com.calrenia.xiabanyue.activity.register.FillInfoActivity;
import com.calrenia.xiabanyue.activity.register.ForgetPasswordActivity;
import com.calrenia.xiabanyue.activity.register.RegisterActivity;
import com.calrenia.xiabanyue.model.LoginModel;
import com.calrenia.xiabanyue.utils.Constants;
import com.calrenia.xiabanyue.utils.RegexUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.LoginResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity extends ThirdLoginActivity {

    @ViewInject(R.id.actionbar)
    private ActionBar actionbar;
    @ViewInject(R.id.edittext_phone)
    private EditText etPhone;		//手机号
    @ViewInject(R.id.edittext_password)
    private EditText etPassword;	//密码
    /**
     * Guards against double submission: true from the start of login() until either Volley
     * callback runs. Only the actionbar action checks it.
     */
    private boolean isLoading = false;

    @Override
    protected int getCotentView(){
        return R.layout.activity_login;
    }


    @Override
    protected void initView(){
        actionbar.setLabel(R.string.title_login);
        // The back arrow only finishes this activity, returning to whichever screen opened it.
        actionbar.setHomeAction(new ActionItem(R.drawable.actionbar_back_selector,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        // This text action is the only way into clickLoginBtn; a tap while isLoading is true is
        // dropped, not queued.
        actionbar.addAction(new ActionItem(Action.ActionMode.Text, R.string.btn_enter,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //登录按钮点击事件
                        if(!isLoading){
                            clickLoginBtn();
                        }
                    }
                }));
    }


    /**
     * Both social buttons only call the inherited auth(). Fetching platform info, the server login
     * and navigation all run in ThirdLoginActivity.
     */
    @OnClick(R.id.btn_qq_login)
    public void clickQQ(View view){
        //qq登录
        auth(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.btn_wx_login)
    public void clickWX(View view){
        //微信登录
        auth(SHARE_MEDIA.WEIXIN);
    }


    @OnClick(R.id.textview_register)
    public void clickRegister(View view){
        //立即注册
        Intent intent = new Intent(this,RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textview_forget_password)
    public void clickForgetPassword(View view){
        //忘记密码
        Intent intent = new Intent(this,ForgetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 点击登录按钮
     */
    private void clickLoginBtn(){
        // Field text is read as typed, without trimming, so leading or trailing spaces reach the
        // RegexUtil checks.
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // Both checks show the same toast and return before any network work, so isLoading stays
        // false and the user can tap again at once.
        if(!RegexUtil.isMobile(phone)){
            ToastUtil.showToast(this,"请完善必填内容后再尝试");
            return;
        }
        if(!RegexUtil.isPassword(password)){
            ToastUtil.showToast(this,"请完善必填内容后再尝试");
            return;
        }
        login(phone,password);
    }


    /**
     * 登录联网操作
     */
    private void login(final String phone,final String password){
        // Set before the request is queued, so a second tap while the dialog is up is ignored.
        isLoading = true;
        showLoadingDialog("正在登录...");
        String url= RequestUrl.URL_BASE;
        JSONObject jsonObject=getLoginParams(phone,password);
        // The POST always goes to URL_BASE. URL_LOGIN is not used as the request URL; it is passed
        // to RequestParams.buildParams together with the field object.
        JSONObject jsonRequest= RequestParams.buildParams(this, RequestUrl.URL_LOGIN,jsonObject);
        JsonRequest<JSONObject> request=new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        isLoading = false;
                        dismissLoadingDialog();
                        // ParentType hands Gson the generic type ResponseObject<LoginResp>, so
                        // resp.data is parsed as a LoginResp rather than a raw map.
                        ParentType type=new ParentType(ResponseObject.class, LoginResp.class);
                        ResponseObject<LoginResp> resp=new Gson().fromJson(response.toString(), type.getType());
                        // Result 10000 saves a login record, the token, userCode and user object,
                        // then clears IS_NOT_LOGIN and goes home. Result 20000 saves only the
                        // token, code and user object, leaving IS_NOT_LOGIN and the record
                        // untouched, and opens FillInfoActivity. Any other code wraps resultDesc
                        // in a plain VolleyError, so handleError falls to its last branch and
                        // toasts that text.
                        if(resp.result==10000){
                            //登录成功，则进入首页
                            LoginModel loginModel = new LoginModel();
                            loginModel.setMobile(phone);
                            // The saved record holds the mobile number and an empty password, and
                            // setPhone(true) marks it as a phone login rather than a platform one.
                            loginModel.setPassWord("");
                            loginModel.setPhone(true);
                            WorkApp.getShare().saveDao(Constants.login_alldata,loginModel);
                            WorkApp.getShare().put(Constants.LOGIN_USER_TOKEN, resp.data.token);
                            WorkApp.getShare().put(Constants.LOGIN_USER_CODE, resp.data.userCode);
                            WorkApp.getShare().saveDao(Constants.LOGIN_USER_OBJECT, resp.data.userObject);
                            WorkApp.getShare().put(Constants.IS_NOT_LOGIN, false);
                            // Every activity tracked by ActivityManager is closed first, then the
                            // next screen is started from this one.
                            ActivityManager.closeAll();
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        }else if(resp.result==20000){
                            //需要完善信息
                            WorkApp.getShare().put(Constants.LOGIN_USER_TOKEN, resp.data.token);
                            WorkApp.getShare().put(Constants.LOGIN_USER_CODE, resp.data.userCode);
                            WorkApp.getShare().saveDao(Constants.LOGIN_USER_OBJECT, resp.data.userObject);
                            Intent intent = new Intent(LoginActivity.this,FillInfoActivity.class);
                            ActivityManager.closeAll();
                            startActivity(intent);
                        }else{
                            handleError(new VolleyError(resp.resultDesc));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path also clears isLoading and the dialog before the toast, so
                        // the user can retry.
                        isLoading = false;
                        dismissLoadingDialog();
                        handleError(error);

                    }
                }
        );
        RequestManager.addRequest(request, this);
    }

    /**
     * Builds the form body for the login envelope. Here "sourse" is fixed at "1", whereas the
     * third-party path sends the app channel in that field.
     */
    private JSONObject getLoginParams(final String account, final String password) {
        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("mobile", account);
            paramsObject.put("password", password);
            paramsObject.put("sourse", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObject;
    }

    /**
     * The base class's onDestroy, run first through super, already calls
     * RequestManager.cancelAll(this), so cancelling here repeats it for the same activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

}

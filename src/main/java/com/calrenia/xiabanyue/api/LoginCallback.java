/*
 * Handles the password login reply from AccountApi.login. It parses a LoginResp, saves the session
 * to preferences and the user through UserApi, then tells the Handler which outcome occurred. Two
 * result codes carry a session, 10000 and 20000, and they differ in how much local state they
 * write.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.LoginModel;
import com.calrenia.xiabanyue.volley.response.LoginResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class LoginCallback implements BaseApi.ResponseCallback {

    final AccountApi owner;
    final String mobile;
    final String password;
    final Context context;
    final Handler handler;

    LoginCallback(AccountApi owner,String mobile,String password,Context context, Handler handler) {
        this.owner = owner;
        this.mobile=mobile;
        this.password=password;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class,LoginResp.class);
        Gson gson = new Gson();
        final ResponseObject<LoginResp> info = gson.fromJson(response.toString(), parentType.getType());

        if(info.result== 10000) {

            // The saved login model records the mobile number and marks the account as
            // phone-based; its password is stored as an empty string.
            LoginModel loginModel = new LoginModel();
            loginModel.setMobile(mobile);
            loginModel.setPassWord("");
            loginModel.setPhone(true);

            PrefStore.saveObject(context, PrefKeys.LOGIN_ALLDATA,loginModel);
            PrefStore.saveString(context, PrefKeys.LOGIN_USER_TOKEN, info.data.token);
            PrefStore.saveString(context, PrefKeys.LOGIN_USER_CODE, info.data.userCode);

            UserApi.getInstance().saveUserLocal(info.data.userCode, info.data.userObject);

            // Only the 10000 path saves the login model and clears IS_NOT_LOGIN; after that the
            // Handler gets 6001 with the parsed reply.
            PrefStore.saveBoolean(context, PrefKeys.IS_NOT_LOGIN, false);
            owner.sendMessage(handler,6001,info);
        } else if(info.result==20000) {

            PrefStore.saveString(context, PrefKeys.LOGIN_USER_TOKEN, info.data.token);
            PrefStore.saveString(context, PrefKeys.LOGIN_USER_CODE, info.data.userCode);

            UserApi.getInstance().saveUserLocal(info.data.userCode, info.data.userObject);

            owner.sendMessage(handler,6006,info);
        } else if(info.result== 10014) {
            owner.sendWhat(handler, 1004);
        }else if(info.result == 10028) {
            owner.sendWhat(handler, 1005);
        }else {
            owner.sendMessage(handler, 1002, new VolleyError(info.resultDesc));
        }
    }
}

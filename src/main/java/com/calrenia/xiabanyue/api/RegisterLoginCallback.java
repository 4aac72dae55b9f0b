/*
 * Handles the reply to a register-and-login request. On result 10000 with a data body, it writes
 * the login state to PrefStore before telling the Handler, so whoever receives what 6003 can
 * already read the stored token and user code. The mobile number and Context come from whoever
 * built the request.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.LoginModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.RegisterResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import com.android.volley.VolleyError;

class RegisterLoginCallback implements BaseApi.ResponseCallback {

    final AccountApi manager;

    final String mobile;
    final String password;
    final Context context;
    final Handler handler;

    RegisterLoginCallback(AccountApi manager, String mobile, String password, Context context, Handler handler) {
        this.manager = manager;
        this.mobile = mobile;
        this.password = password;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class, RegisterResp.class);
        ResponseObject md = new Gson().fromJson(response.toString(), parentType.getType());
        if (md.result == 10000) {
            // A 10000 reply without data is treated like a failure and posts what 1002 with
            // resultDesc, so no partial login state is written.
            if(md.data != null){
                LoginModel lm = new LoginModel();
                lm.setMobile(mobile);
                // The saved LoginModel keeps the mobile number, stores an empty password and sets
                // the phone flag to true.
                lm.setPassWord("");
                lm.setPhone(true);
                PrefStore.saveObject(context, PrefKeys.LOGIN_ALLDATA, lm);
                // The cast holds because the ParentType above tells Gson to build data as
                // RegisterResp.
                RegisterResp result = (RegisterResp) md.data;
                PrefStore.saveString(context, PrefKeys.LOGIN_USER_TOKEN, result.token);
                PrefStore.saveString(context, PrefKeys.LOGIN_USER_CODE, result.userCode);
                // Sent only after all three PrefStore writes, so the Handler sees the saved
                // values.
                manager.sendMessage(handler, 6003, md);
            } else {
                manager.sendMessage(handler, 1002, new VolleyError(md.resultDesc));
            }
        } else if (md.result == 10014) {
            manager.sendWhat(handler, 1004);
        } else if(md.result == 10028){
            manager.sendWhat(handler, 1005);
        }else {
            manager.sendMessage(handler, 1002, new VolleyError(md.resultDesc));
        }
    }


}

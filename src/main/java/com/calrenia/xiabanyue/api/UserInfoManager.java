/*
 * A singleton that fetches chat user profiles in batches, stores them in ChatUserDao and mirrors
 * them into the RongIM user-info cache. requestUsersInfo formats codes and requestUserInfoByCodes
 * posts them with a UserInfoResponseListener. That listener calls saveUser and then
 * refreshUserInfoCache2 for each returned user. Errors are printed and swallowed, so callers get
 * no failure signal.
 */
package com.calrenia.xiabanyue.api;

import android.net.Uri;
import android.text.TextUtils;

import com.calrenia.xiabanyue.db.ChatUserDao;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public class UserInfoManager extends BaseApi {

    private final int batchLimit = 2000;
    private ChatUserDao userDao = ChatUserDao.getInstance();
    private static UserInfoManager instance = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * Skips null users and users lacking a code or name; an empty head URL gives a null portrait
     * uri.
     */
    void refreshUserInfoCache2(ChatUserModel user) {
        if (user == null) {
            return;
        }
        Uri uri = null;
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            uri = Uri.parse(user.getHeadUrl());
        }
        if (TextUtils.isEmpty(user.getUserCode()) || TextUtils.isEmpty(user.getName())) {
            return;
        }
        UserInfo userInfo = new UserInfo(user.getUserCode(), user.getName(), uri);
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Returns null both when no row matches and when the lookup throws.
     */
    public ChatUserModel getUser(String userCode) {
        ChatUserModel res = null;
        try {
            res = userDao.findByUserCode(userCode);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public void saveUser(ChatUserModel model) {
        try {
            // Copying the stored row's id onto the model ties the save to the existing entry for
            // that user code.
            ChatUserModel old = userDao.findByUserCode(model.getUserCode());
            if (old != null) {
                model.setId(old.getId());
            }
            userDao.save(model);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    public void requestUsersInfo(List<String> userCodes) {
        StringBuffer codes = new StringBuffer();
        int size = userCodes.size();
        // An empty list sends nothing. Codes are quoted and comma-joined, so [a, b] gives 'a','b'.
        // With 12 codes only the first 10 are sent and the last two are dropped.
        if (size != 0) {
            // at most 10 users per request
            if (size > 10) {
                size = 10;
            }
            for (int i = 0; i < size; ++i) {
                String code = userCodes.get(i);
                codes.append("'").append(code).append("'");
                if (i < size - 1) {
                    codes.append(",");
                }
            }
            this.requestUserInfoByCodes(codes.toString());
        }
    }

    public void requestUserInfoByCodes(String userCodes) {
        LogUtils.d("update userinfo => " + userCodes);
        try {
            JSONObject params = new JSONObject();
            params.put("userCode", userCodes);
            JSONObject url = RequestParams.buildParams("/pub/getBatchUserInfo", params);
            // No Handler is passed, so results reach the app only through the database and the
            // RongIM cache.
            postRequest(url, null, new UserInfoResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

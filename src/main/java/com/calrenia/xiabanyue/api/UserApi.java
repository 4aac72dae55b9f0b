/*
 * Builds the user-related requests and keeps a local copy of user profiles. Each request method
 * fills a JSONObject, wraps it with RequestParams.buildParams under an endpoint path, and posts it
 * with postRequest or postRequestNew together with a callback that holds this instance and the
 * caller's Handler. The callback later parses the reply and sends the message. Any exception
 * raised while building a body goes to the Handler through sendError. saveUserLocal and
 * getLocalUser store and read a user as JSON in LoginUserDao, keyed by userCode;
 * UserInfoUpdateCallback uses saveUserLocal after a profile update.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.db.LoginUserDao;
import com.calrenia.xiabanyue.model.LoginUserModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class UserApi extends BaseApi {
    /**
     * Eager singleton; the private constructor leaves getInstance as the only access point.
     */
    private static UserApi instance = new UserApi();

    private UserApi() {
    }

    public static UserApi getInstance() {
        return instance;
    }

    /**
     * One DAO shared by saveUserLocal and getLocalUser, so both read and write the same rows keyed
     * by userCode.
     */
    private LoginUserDao userStore = LoginUserDao.getInstance();

    /**
     * The string filters fall back to defaults when empty: sex "" becomes 0 and sex "1" becomes 1,
     * while an empty province or enterType becomes 2. A non-numeric value makes Integer.valueOf
     * throw, the catch sends it through sendError, and no request is posted. The reply reaches the
     * Handler as what 7006 through NearPeopleCallback.
     */
    public void getActiveUserList(int pageIndex,
                                   double lon, double lat, String province,
                                    String street,  String enterType, String keyword,String sex, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("pageIndex", pageIndex);
            params.put("lon", lon);
            params.put("lat", lat);
            params.put("sex", TextUtils.isEmpty(sex)?0:Integer.valueOf(sex));
            // The province argument fills the homeProtype field and street fills homeProvince; the
            // server reads the body by these keys, so they must stay as they are.
            params.put("homeProtype", TextUtils.isEmpty(province)?2:Integer.valueOf(province));
            params.put("homeProvince", street);
            params.put("enterType", TextUtils.isEmpty(enterType)?2:Integer.valueOf(enterType));
            params.put("enterpriseCode", keyword);
            JSONObject data = RequestParams.buildParams("/communityCircle/getActiveUserList", params);
            postRequest(data, handler, new NearPeopleCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * The reply goes through UserListCallback, which sends what 1001 with a GetUserListResp on
     * result 10000.
     */
    public void getUserAttention(int pageIndex, int queryType, String userCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("pageIndex", pageIndex);
            params.put("userCode", userCode);
            params.put("queryType", queryType);

            JSONObject data = RequestParams.buildParams("/usercenter/getUserAttention", params);
            postRequest(data, handler, new UserListCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * queryType is always 3 here, and the userCode argument is sent under the key "keyword".
     */
    public void getSameAttributeUserList(int page, String userCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("pageIndex", page);
            params.put("keyword", userCode);
            params.put("queryType", 3);

            JSONObject data = RequestParams.buildParams("/usercenter/getsameAttributeUserList", params);
            postRequest(data, handler, new UserListHandler(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * The mobile is also handed to SaveMobileCallback so that, on result 10000, the local user can
     * be updated without reading the number back from the reply; cote is sent as "verification".
     */
    public void saveMobile(Context context, String mobile, String cote, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("verification", cote);
            JSONObject data = RequestParams.buildParams("/user/saveMobile", params);
            postRequest(data, handler, new SaveMobileCallback(this, mobile, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * Uses the same endpoint and body as saveMobile plus a password field; the callback stores
     * only the mobile locally.
     */
    public void saveMobilePassword(Context context, String mobile, String cote, String password, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("verification", cote);
            JSONObject data = RequestParams.buildParams("/user/saveMobile", params);
            postRequest(data, handler, new SaveMobilePasswordCallback(this, mobile, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void updateLocation(Handler handler) {
        try {
            // No body fields are passed, so buildParams receives null parameters for this call.
            JSONObject data = RequestParams.buildParams("/user/updateLocation", null);
            postRequest(data, handler, new UpdateLocationCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void attentionUser(String userCode, int optType, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("friendCode", userCode);
            params.put("optType", optType);
            JSONObject data = RequestParams.buildParams("/usercenter/attention", params);
            postRequest(data, handler, new StringResponse7001Handler(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void getUserInfo(String userCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("userCode", userCode);
            JSONObject data = RequestParams.buildParams("/usercenter/getUserInfo", params);
            postRequest(data, handler, new UserInfoCallback2(this, userCode, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * Serialises the user to JSON and stores it under userCode, reusing the stored row when one
     * exists or creating a new row keyed by that code, so saving the same code twice overwrites
     * rather than duplicates. Errors are only printed, and the caller is not told that the save
     * failed.
     */
    public void saveUserLocal(String userCode, UserModel user) {
        try {
            String data = new Gson().toJson(user);
            LoginUserModel userModel = userStore.findByUserCode(userCode);
            if (userModel == null) {
                userModel = new LoginUserModel();
                userModel.setUserCode(userCode);
            }
            userModel.setUserInfo(data);
            userStore.save(userModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remark is handed to the callback so that what 1001 can carry the name that was just set.
     */
    public void updateFriendName(final String remark, String userCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("backupName", remark);
            params.put("friendCode", userCode);
            JSONObject data = RequestParams.buildParams("/usercenter/updateFriendName", params);
            postRequest(data, handler, new FriendNameUpdateCallback(this, remark, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void updateUserInfo(String nickname, String birthday, String company, String headImg, int sex, int jobStatus,  String date, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("nikename", nickname);
            params.put("birtaday", birthday);
            params.put("sex", sex);
            params.put("enterpriseCode", company);
            params.put("headImg", headImg);
            params.put("jobStatus", jobStatus);
            JSONObject data = RequestParams.buildParams("/user/updateUserInfo", params);
            // UserInfoUpdateCallback saves the returned user through saveUserLocal before sending
            // what 1001.
            postRequest(data, handler, new UserInfoUpdateCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * The caller supplies an already built body; the reply comes back as what 7008 through
     * UserInfoCallback.
     */
    public void request(JSONObject data, Handler handler) {
        postRequest(data, handler, new UserInfoCallback(this, handler));
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null userId matches when no user code is
     * set in WorkApp.
     */
    public boolean isCurrentUser(String userId) {
        return TextUtils.equals(WorkApp.getUserCode(), userId);
    }

    /**
     * Does the reverse of saveUserLocal. It returns null when no row exists for userCode or when
     * the stored JSON cannot be read, since the exception is printed and the method falls through.
     */
    public UserModel getLocalUser(String userCode) {
        try {
            LoginUserModel data = userStore.findByUserCode(userCode);
            if (data != null) {
                LogUtils.d("user:" + data.getUserInfo());
                return new Gson().fromJson(data.getUserInfo(), UserModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getPeopleHubList(Handler handler) {
        try {
            JSONObject params = new JSONObject();
            // An empty object is passed rather than null, unlike updateLocation, and the reply
            // arrives as what 7009 through PeopleHubListCallback.
            JSONObject data = RequestParams.buildParams("/user/getPeopleHubList", params);
            postRequestNew(data, handler, new PeopleHubListCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void blockUser(String userCode, int optType, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("blackUserCode", userCode);
            params.put("optType", optType);
            JSONObject data = RequestParams.buildParams("/usercenter/blocked", params);
            postRequest(data, handler, new StringResponse7002Handler(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
    public void reportUser(String userCode, int reportType, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("friendCode", userCode);
            params.put("report_type", reportType);
            JSONObject data = RequestParams.buildParams("/usercenter/reported",params);
            postRequest(data, handler, new StringResponse7007Handler(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

}

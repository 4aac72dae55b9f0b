/*
 * Single shared hub that connects the app to RongIM: creating it installs user and group info
 * providers, conversation and conversation-list behavior listeners and a push listener, each built
 * with a reference back to this manager. It also offers two blocking lookups that post a Volley
 * JSON POST request, wait on a RequestFuture for the reply and parse it with Gson. Both lookups
 * block the calling thread until the reply or an error arrives, and both return null on any
 * failure instead of throwing.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Context;

import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.json.JSONObject;

public final class ImManager {
    /**
     * The context passed to init, package-visible so the listener objects built with this manager
     * can use it.
     */
    Context context;

    /**
     * Field initializers run before the constructor body, so every listener and provider already
     * exists when registerRongListeners hands them to RongIM.
     */
    private RongIMClient.OnReceivePushMessageListener pushListener = new NotificationPushListener(this);

    private RongIM.ConversationListBehaviorListener conversationListListener = new ConversationListListener(this);

    private RongIM.GroupInfoProvider groupInfoProvider = new GroupInfoLoader(this);

    private RongIM.UserInfoProvider userInfoProvider = new UserInfoLoader(this);

    private RongIM.ConversationBehaviorListener conversationListener = new ConversationClickListener(this);

    private static ImManager instance;

    /**
     * Private so creation only happens through init; constructing the manager immediately
     * registers every listener with RongIM.
     */
    private ImManager(Context context) {
        this.context = context;
        // 注册监听
        registerRongListeners();
    }

    /**
     * 初始化单例
     */
    public static void init(Context context) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second manager. Later
        // calls with another context are ignored.
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager(context);
                }
            }
        }
    }

    /**
     * 获取群信息(同步)
     *
     * @return CircleModel
     */
    final CircleModel fetchRemoteCircle(String circle) {
        // Stays null unless a parsed reply arrives; the catch below also forces null, so every
        // failure path returns null.
        CircleModel result = null;
        try {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // 根据圈子Id获取圈子信息
            JSONObject reqData = new JSONObject();
            // The first character of the circle id is dropped before sending, so an id "a42" is
            // sent as communityCode "42". A null or empty id throws here and ends in a null
            // result.
            reqData.put("communityCode", circle.substring(1, circle.length()));
            JSONObject request = RequestParams.buildParams(
                    "/circle/getCircleInfo", reqData);
            // The future is both the success and error listener, so get() below either returns the
            // JSON reply or throws, and the catch absorbs the exception.
            RequestManager.addRequest(new JsonObjectRequest(Request.Method.POST,
                    RequestUrl.URL_BASE, request, future, future), null);

            // get() has no timeout, so this line blocks the current thread until Volley answers.
            String response = future.get().toString();
            LogUtils.d("getRemoteGroupInfo request = " + request.toString());
            LogUtils.d("getRemoteGroupInfo response=======================" + response);

            // ParentType gives Gson the parameterized type ResponseObject<GetCircleInfoResp>, so
            // data deserializes as GetCircleInfoResp rather than a generic map.
            ParentType type = new ParentType(ResponseObject.class,
                    GetCircleInfoResp.class);
            ResponseObject<GetCircleInfoResp> resp = new Gson().fromJson(response, type.getType());
            if (resp != null) {
                // A reply without data makes data.circle throw a NullPointerException, which the
                // catch also turns into a null result.
                GetCircleInfoResp data = resp.data;
                result = data.circle;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 获取用户信息
     */
    ChatUserModel fetchRemoteUser(String chatUserCode) {
        ChatUserModel result = null;

        try {
            StringBuffer sb = new StringBuffer();
            // The user code is wrapped in single quotes before sending, so "u1" goes out as
            // "'u1'".
            sb.append("'").append(chatUserCode).append("'");
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JSONObject reqData = new JSONObject();
            reqData.put("userCode", sb.toString());
            JSONObject request = RequestParams.buildParams(
                    "/pub/getBatchUserInfo", reqData);
            RequestManager.addRequest(new JsonObjectRequest(Request.Method.POST,
                    RequestUrl.URL_BASE, request, future, future), null);

            // Blocks without a timeout until the reply or an error arrives, as in
            // fetchRemoteCircle.
            String response = future.get().toString();
            LogUtils.d("getRemoteUserInfo request = " + request.toString());
            LogUtils.d("getRemoteUserInfo response =======================" + response);

            // The reply is parsed as ResponseList<ChatUserModel>; only the first entry is used,
            // and a null or empty list yields null.
            ParentType type = new ParentType(ResponseList.class, ChatUserModel.class);
            ResponseList<ChatUserModel> resp = new Gson().fromJson(response, type.getType());

            if (resp != null) {
                List<ChatUserModel> list = resp.data;
                if (list != null && !list.isEmpty()) {
                    ChatUserModel data = list.get(0);
                    result = data;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 注册监听
     */
    private void registerRongListeners() {
        // The second argument is RongIM's cache flag, so the SDK caches the user and group info
        // these providers return.
        RongIM.setUserInfoProvider(userInfoProvider, true);
        RongIM.setGroupInfoProvider(groupInfoProvider, true);
        RongIM.setConversationBehaviorListener(conversationListener);
        RongIM.setConversationListBehaviorListener(conversationListListener);
        RongIM.setOnReceivePushMessageListener(pushListener);
    }
}

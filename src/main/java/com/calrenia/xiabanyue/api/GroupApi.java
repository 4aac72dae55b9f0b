/*
 * Singleton that turns circle and community actions into JSON POST requests. Each public method
 * fills a JSONObject with its fields, wraps it with RequestParams.buildParams under a fixed path,
 * and hands it to postRequest. It also passes a callback that later parses the reply and messages
 * the same Handler. Any exception while building or sending is caught and reported through
 * sendError with its message. The methods return nothing, so callers learn every outcome only
 * through their Handler, and no state is kept between calls.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class GroupApi extends BaseApi{

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static GroupApi instance = new GroupApi();

    private GroupApi(){}

    public static GroupApi getInstance(){
        return instance;
    }

    /**
     * 创建圈子
     * @param userCodes
     * @param name
     * @param listener
     */
    public void createCommunity(String userCodes,String name,Handler listener){
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("userCodes", userCodes);
            requestObj.put("name", name);
            // userCodes goes out as one string, exactly as given. Community actions use /community
            // paths, while the two list queries in this class use /circle paths.
            postRequest(RequestParams.buildParams("/community/createCommunity", requestObj), listener,
                    new CreateCommunityCallback(this, listener));
        } catch (Exception e) {
            // Only errors from JSONObject.put or from postRequest itself end up here; failures
            // reported by the server arrive later through the callback instead.
            sendError(listener, e.getMessage());
        }
    }
    public void getMyCircles(String userCode,Handler listener){
        try {
            JSONObject requestObj = new JSONObject();
            // This method always asks for page 1 and has no parameter for any other page.
            requestObj.put("pageIndex", 1);
            requestObj.put("userCode", userCode);
            postRequest(RequestParams.buildParams("/circle/getMyCirclesList", requestObj), listener,
                    new MyCirclesCallback(this, listener));
        } catch (Exception e) {
            sendError(listener, e.getMessage());
        }
    }
    /**
     * 修改圈子名称和图片
     * @param groupId
     * @param name
     * @param pic
     * @param listener
     */
    public void updateCommunity(String groupId,String name,String pic,Handler listener){
        try {

            JSONObject requestObj = new JSONObject();
            // The groupId argument is sent under the key communityId, as in the add, delete and
            // quit calls.
            requestObj.put("communityId", groupId);
            requestObj.put("name", name);
            requestObj.put("pic", pic);
            postRequest(RequestParams.buildParams("/community/updateCommunity", requestObj), listener,
                    new UpdateCommunityCallback(this, listener));
        } catch (Exception e) {
            sendError(listener, e.getMessage());
        }
    }
    /**
     * 增加职友到圈子
     * @param groupId
     * @param userCodes
     * @param listener
     */
    public void addCommunityUsers(String groupId, String userCodes, Handler listener) {

        try {
            LogUtils.d("groupId ==================== "+groupId);
            JSONObject requestObj = new JSONObject();
            requestObj.put("communityId", groupId);
            requestObj.put("userCodes", userCodes);
            postRequest(RequestParams.buildParams("/community/addCommunityUser", requestObj),
                    listener, new AddCommunityUsersCallback(this, listener));

        } catch (Exception e) {
            sendError(listener,e.getMessage());
        }
    }
    /**
     * 圈子删除职友
     * @param groupId
     * @param userCodes
     * @param listener
     */
    public void deleteCommunityUsers(String groupId,String userCodes,Handler listener){
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("communityId", groupId);
            requestObj.put("userCodes", userCodes);
            postRequest(RequestParams.buildParams("/community/delCommunityUser", requestObj),
                    listener, new DeleteCommunityUsersCallback(this, listener));

        } catch (Exception e) {
            sendError(listener, e.getMessage());
        }
    }
    /**
     * 退出圈子
     * @param groupId
     * @param listener
     */
    public void quitCommunity(String groupId, Handler listener) {
        try {

            JSONObject requestObj = new JSONObject();
            requestObj.put("communityId", groupId);
            postRequest(RequestParams.buildParams("/community/quitCommunity", requestObj),
                    listener, new QuitCommunityCallback(this, listener));
        } catch (Exception e) {
            sendError(listener, e.getMessage());
        }
    }
    /**
     * 圈子人员查询
     * @param pageSize 页码
     * @param groupId
     * @param listener
     */
    public void getCirclePersonList(int pageSize,String groupId,Handler listener){
        try {

            JSONObject requestObj = new JSONObject();
            // Here groupId goes out as circleCode, and the pageSize argument is sent as pageIndex,
            // so callers must pass a page number such as 1 or 2, not a count of rows.
            requestObj.put("circleCode", groupId);
            requestObj.put("pageIndex", pageSize);
            postRequest(RequestParams.buildParams("/circle/getCirlePersonList", requestObj),
                    listener, new CirclePersonListCallback(this, listener));
        }  catch (Exception e) {
            sendError(listener, e.getMessage());
        }
    }
}

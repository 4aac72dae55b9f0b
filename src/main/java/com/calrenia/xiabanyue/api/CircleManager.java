/*
 * A singleton front for circle data. Each request method builds JSON params with an endpoint path
 * through RequestParams.buildParams, posts them through BaseApi.postRequest and attaches a
 * listener that reports to the caller's Handler. Successful replies flow back into saveCircle or
 * saveCircles, which cache circles in CircleDao, and getCircle reads that cache. An exception
 * while building a request goes to sendError with its message. Database errors are printed and
 * swallowed, so reads return null and writes are skipped.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.db.CircleDao;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class CircleManager extends BaseApi {

    private CircleDao circleDao = CircleDao.getInstance();
    private static CircleManager instance = new CircleManager();

    private CircleManager() {
    }

    public static CircleManager getInstance() {
        return instance;
    }

    /**
     * Returns null both when no circle has this code and when the lookup throws.
     */
    public CircleModel getCircle(String circleCode) {
        CircleModel res = null;
        try {
            res = circleDao.findByCircleCode(circleCode);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public void requestPersonList(int pageIndex, String coterieCode,
                                  Handler handler) {
        try {
            JSONObject params = new JSONObject();
            // The coterieCode argument is sent under the circleCode key.
            params.put("circleCode", coterieCode);
            params.put("pageIndex", pageIndex);
            JSONObject url = RequestParams.buildParams("/circle/getCirlePersonList",
                    params);
            postRequest(url, handler, new CircleMemberListListener(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void saveCircle(CircleModel circle) {
        try {
            // Looks up the stored row by the incoming circle's community code and copies that
            // row's id onto the model, so the save is tied to the existing entry for that code.
            CircleModel old = circleDao.findByCircleCode(circle
                    .getCommunityCode());
            if (old != null) {
                circle.setId(old.getId());
            }
            LogUtils.d("save circle pic:" + circle.toString());
            circleDao.save(circle);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void requestMyCircles(String userCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            // Only the first page is requested here.
            params.put("pageIndex", 1);
            params.put("userCode", userCode);
            JSONObject url = RequestParams.buildParams("/circle/getMyCirclesList",
                    params);
            postRequest(url, handler, new MyCirclesResponseListener(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    public void saveCircles(List<CircleModel> circles) {
        try {
            // Deleting first makes the stored set match the given list instead of merging with it.
            this.circleDao.deleteAll();
            this.circleDao.saveAll(circles);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    public void requestCircleInfo(String communityCode, Handler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("communityCode", communityCode);
            JSONObject url = RequestParams.buildParams("/circle/getCircleInfo",
                    params);
            postRequest(url, handler, new CircleInfoResponseListener(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

}

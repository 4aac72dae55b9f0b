/*
 * Handles a page of the list requested by MomentApi.getFocusMoments, parsed as a list of
 * TrendsModel. On result 10000 the list is sent with code 10001. For page 1, the raw reply is also
 * written to the trends cache under category 2 for the current user, the same category
 * getFocusMoments reads before requesting. Result 10014 becomes code 1004, and anything else
 * becomes code 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.db.TrendsCacheDao;
import com.calrenia.xiabanyue.model.TrendsCacheModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

class FocusListListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;
    /**
     * Page number of the request this listener answers; only page 1 refreshes the cache.
     */
    final int pages;
    final TrendsCacheDao cm;

    FocusListListener(MomentApi api, Handler callback, int pages, TrendsCacheDao cm) {
        this.api = api;
        this.handler = callback;
        this.pages = pages;
        this.cm = cm;
    }

    @Override
    public void onResponse(String response) {
        ParentType __parentType = new ParentType(
                ResponseList.class, TrendsModel.class);
        ResponseList obj = new Gson().fromJson(response.toString(),
                __parentType.getType());
        if (obj.result == 10000) {
            // Fresh data is sent before the cache is written, and any exception from the DAO is
            // caught and ignored, so caching cannot turn a success into an error message.
            api.sendMessage(
                    handler,
                    10001, obj);
            if (pages == 1) {
                try {
                    LogUtils.d("Save data into cache->" + response.toString());
                    TrendsCacheModel __cm = cm.findByUserCodeAndCategory(
                            WorkApp.getUserCode(), 2);

                    // If the current user has no category 2 row, a new one is created. Otherwise
                    // the existing row's data is replaced, so repeated first-page loads reuse one
                    // row instead of adding another.
                    if (__cm == null) {
                        LogUtils.d("Create new cache data.");
                        __cm = new TrendsCacheModel();
                        __cm.setCategory(2);
                        __cm.setUserCode(WorkApp.getUserCode());
                    }
                    __cm.setData(response.toString());
                    cm.save(__cm);
                } catch (Exception ex) {
                }
            }
        } else if (obj.result == 10014) {
            api.sendWhat(
                    handler,
                    1004);
        } else {
            api.sendMessage(
                    handler,
                    1002, new com.android.volley.VolleyError(obj.resultDesc));
        }
    }
}

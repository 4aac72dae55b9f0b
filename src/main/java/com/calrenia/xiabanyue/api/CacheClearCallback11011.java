/*
 * Deletes the image temp directory named by StorageUtils, then parses the reply into a
 * ResponseObject wrapping a Boolean. It reports the result through the CoterieApi and Handler
 * given at construction, sending 11011 on success.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import java.io.File;

class CacheClearCallback11011 implements BaseApi.ResponseCallback {

    final CoterieApi dispatcher;
    final Handler handler;

    CacheClearCallback11011(CoterieApi dispatcher, Handler handler){
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // The delete comes before parsing, so it runs whatever result the reply carries.
        // File.delete removes a directory only when it is empty, and its boolean return is not
        // checked.
        File rootFile = new File(StorageUtils.getImageTempDir(WorkApp.getInstance()));
        rootFile.delete();

        ParentType type = new ParentType(ResponseObject.class,Boolean.class);
        ResponseObject<Boolean> responseList = new Gson().fromJson(response.toString(),type.getType());
        // 10000 sends the parsed object with 11011, 10014 sends only 1004, and 10028 sends only
        // 1005. Anything else sends 1002 with a VolleyError built from resultDesc.
        if(responseList.result == 10000)
            dispatcher.sendMessage(this.handler,11011,responseList);
        else if(responseList.result == 10014)
            dispatcher.sendWhat(this.handler,1004);
        else if(responseList.result == 10028)
            dispatcher.sendWhat(this.handler,1005);
        else
            dispatcher.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseList.resultDesc));
    }
}

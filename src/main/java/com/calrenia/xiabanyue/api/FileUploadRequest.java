/*
 * Multipart Volley request that MomentApi.postFiles builds for moment uploads. The form fields
 * come from the map passed in, and the files become parts named by their position in the array.
 * The raw reply string skips Volley's usual success listener and goes to the ResponseCallback
 * given as listener2.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.volley.request.MultiPartStringRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class FileUploadRequest extends MultiPartStringRequest {
    final MomentApi api;
    final File[] files;
    final Map stringParams;
    final BaseApi.ResponseCallback listener;

    FileUploadRequest(MomentApi api, int method, String url,
                       com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, File[] files, Map stringParams, BaseApi.ResponseCallback listener2) {
        super(method, url, listener, errorListener);
        this.api = api;
        this.files = files;
        this.stringParams = stringParams;
        this.listener = listener2;
    }
    @Override
    protected void deliverResponse(String response) {
        LogUtils.d("response = " + response);
        listener.onResponse(response);
    }

    @Override
    public Map<String, File> getFileUploads() {
        Map<String, File> map = new HashMap<String, File>();
        if (files != null) {
            // Part names use the 1-based original index. With files {a, null, c}, the parts are
            // file1=a and file3=c. Null or nonexistent entries are skipped and leave a gap instead
            // of shifting later names. A null array yields an empty map.
            for (int i = 1; i <= files.length; i++) {
                File o = files[i - 1];
                if (o != null) {
                    if (o.exists()) {
                        map.put("file" + i, o);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringParams;
    }
}

/*
 * Submits a new post with images as a multipart request. Each image becomes a numbered file part,
 * the post fields go as string parts, and the reply is handed to a BaseApi.ResponseCallback.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.volley.request.MultiPartStringRequest;
import com.android.volley.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PostUploadRequest extends MultiPartStringRequest {

    final BaseApi owner;
    final BaseApi.ResponseCallback listener;
    final int coterieId;
    final String title;
    final String content;
    final List images;

    PostUploadRequest(BaseApi owner, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, List images, int coterieId, String title,
                      String content,
                      BaseApi.ResponseCallback responseCallback) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.images = images;
        this.coterieId = coterieId;
        this.title = title;
        this.content = content;
        this.listener = responseCallback;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, File> getFileUploads() {
        Map<String, File> fileUploads = new HashMap<String, File>();
        // Keys are 1-based in list order: three images give imgFile1, imgFile2 and imgFile3. Each
        // element is cast to File, so any other type throws ClassCastException, and unlike the
        // avatar request no existence check is made.
        for (int i = 1; i <= images.size(); i++) {
            fileUploads.put("imgFile" + i, (File) images.get(i - 1));
        }
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        Map<String, String> params = new HashMap();
        // The id field is the current time in milliseconds at the moment this map is built.
        params.put("id", "" + System.currentTimeMillis());
        params.put("userCode", WorkApp.getUserCode());
        params.put("token", WorkApp.getUserToken());
        // The endpoint path is sent as a form field. Post fields use data. prefixes, while the
        // fixed version values use ex. ones.
        params.put("url", "/coterie/addPost");
        params.put("data.coterieId", "" + coterieId);
        params.put("data.title", title);
        params.put("data.content", content);
        params.put("ex.verisonType", "1");
        params.put("ex.verisonCode", "8");
        return params;
    }
}

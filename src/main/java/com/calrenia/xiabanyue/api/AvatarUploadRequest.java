/*
 * Uploads a user's avatar as a multipart request: the file goes in the avatar part, the current
 * user code and token go in string parts, and the server's reply is logged and handed to a
 * BaseApi.ResponseCallback.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.volley.request.MultiPartStringRequest;
import com.android.volley.Response;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class AvatarUploadRequest extends MultiPartStringRequest {
    final BaseApi owner;
    final BaseApi.ResponseCallback listener;
    final File avatarFile;

    AvatarUploadRequest(BaseApi owner, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, File avatarFile,
                        BaseApi.ResponseCallback listener2) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.avatarFile = avatarFile;
        this.listener = listener2;
    }

    /**
     * Does not call super, so the body reaches callers through the ResponseCallback given as
     * listener2, not through the Volley listener passed to the constructor.
     */
    @Override
    protected void deliverResponse(String response) {
        LogUtils.d("response = " + response);
        listener.onResponse(response);
    }

    @Override
    public Map<String, File> getFileUploads() {
        Map<String, File> fileUploads = new HashMap<>();
        // A null or missing file gives an empty file map rather than an error.
        if (this.avatarFile != null && this.avatarFile.exists()) {
            fileUploads.put("avatar", this.avatarFile);
        }
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", WorkApp.getUserCode());
        params.put("token", WorkApp.getUserToken());
        return params;
    }

}

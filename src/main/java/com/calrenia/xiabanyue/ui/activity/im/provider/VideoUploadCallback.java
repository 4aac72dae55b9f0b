/*
 * Forms the second stage of the video send. On upload success it stores the uploaded file's remote
 * URI as the video path on the content shared with ImageUploadCallback, then posts that content to
 * the owner's handler. On failure it shows a toast.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

class VideoUploadCallback extends RongIMClient.UploadMediaCallback {
    VideoUploadCallback(ImageUploadCallback parent) {
        this.parent = parent;
    }

    final ImageUploadCallback parent;

    @Override
    public void onProgress(Message message, int i) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        ToastUtils.show(parent.owner.owner.getContext(), "小视频发送失败");
    }

    @Override
    public void onSuccess(Object o) {
        onVideoUploaded((Message)o);
    }

    public void onVideoUploaded(final Message message){
        LogUtils.d("上传视频成功==================================");
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        parent.content.setRemoteVideoPath(imageMessage.getRemoteUri().toString());
        //发送视频消息
        parent.owner.owner.handler.obtainMessage(0,parent.content).sendToTarget();
    }
}

/*
 * Forms the first stage of a two-stage video send. Once the thumbnail upload succeeds, it records
 * the thumbnail's remote URI on the shared video content. It then uploads the compressed file
 * wrapped in an ImageMessage, and VideoUploadCallback continues from there. A failure in either
 * stage only shows a toast.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.net.Uri;

import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

class ImageUploadCallback extends RongIMClient.UploadMediaCallback {
    ImageUploadCallback(VideoUploadTask owner, ExtendVideoMessageContent content,Uri compressedUri) {
        this.owner = owner;
        this.content = content;
        this.uri = compressedUri;
    }

    final VideoUploadTask owner;
    final ExtendVideoMessageContent content;
    final Uri uri;

    @Override
    public void onProgress(Message message, int i) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        ToastUtils.show(owner.owner.getContext(), "小视频发送失败");
    }

    public void uploadImage(final Message message){
        LogUtils.d("上传图片成功==================================");
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        content.setRemoteImagePath(imageMessage.getRemoteUri().toString());
        // The compressed URI serves as both the thumbnail URI and the local URI, so uploadMedia
        // uploads that file; the next stage stores its remote URI as the video path.
        ImageMessage imageMsg = ImageMessage.obtain(uri, uri);
        //获取消息模板
        final Message msg = Message.obtain(owner.owner.getCurrentConversation().getTargetId(), owner.owner.getCurrentConversation().getConversationType(), imageMsg);
        //开始上传
        RongIMClient.getInstance().uploadMedia(msg,
                new VideoUploadCallback(this));
    }

    @Override
    public void onSuccess(Object o) {
        uploadImage((Message)o);
    }
}

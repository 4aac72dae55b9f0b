package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.net.Uri;

import com.calrenia.xiabanyue.model.VideoModel;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

class VideoUploadTask implements Runnable {

  final VideoPluginProvider owner;
  final VideoModel model;

  VideoUploadTask(VideoPluginProvider provider, VideoModel model) {
    this.owner = provider;
    this.model = model;
  }

  @Override
  public void run() {
    Uri thumbUri = Uri.parse("file://" + this.model.getThumbnailPath());
    Uri videoUri = Uri.parse("file://" + this.model.getVideoPath());

    final ExtendVideoMessageContent content = new ExtendVideoMessageContent();

    content.setLocalImagePath(thumbUri.toString());
    content.setLocalVideoPath(videoUri.toString());
    // Upload the thumbnail as an image message first
    ImageMessage thumbMessage = ImageMessage.obtain(thumbUri, thumbUri);
    // getCurrentConversation is called twice here and must return a non-null conversation for both
    // the target id and the conversation type.
    Message message = Message.obtain(owner.getCurrentConversation().getTargetId(),
            owner.getCurrentConversation().getConversationType(), thumbMessage);

    RongIMClient.getInstance().uploadMedia(message, new ImageUploadCallback(this, content, videoUri));
  }
}

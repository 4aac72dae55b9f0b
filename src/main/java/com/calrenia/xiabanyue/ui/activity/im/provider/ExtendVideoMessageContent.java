/*
 * Message content tagged "app:video" that holds four path strings: a local and a remote path for a
 * thumbnail image and for a video. It is encoded as UTF-8 JSON for sending and rebuilt by the
 * byte[] constructor. In a Parcel the order is localImage, localVideo, remoteVideo, remoteImage.
 * VideoUploadTask creates one with the no-arg constructor and fills in the local paths through
 * setters.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.util.LogUtils;
import com.sea_monster.common.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频信息
 */
@MessageTag(value = "app:video", flag = 3)
public class ExtendVideoMessageContent extends MessageContent {

  private String localImagePath;
  private String localVideoPath;
  private String remoteVideoPath;
  private String remoteImagePath;
  public static final Parcelable.Creator<ExtendVideoMessageContent> CREATOR = new ExtendVideoMessageContentCreator();

  /**
   * Leaves all four paths null, so they can be filled in step by step with the setters.
   */
  public ExtendVideoMessageContent() {
  }

  /**
   * The image, video, video, image read order matches writeToParcel. Reading both image paths
   * together would mix up the remote fields.
   */
  public ExtendVideoMessageContent(Parcel parcel) {
    localImagePath = ParcelUtils.readFromParcel(parcel);
    localVideoPath = ParcelUtils.readFromParcel(parcel);
    remoteVideoPath = ParcelUtils.readFromParcel(parcel);
    remoteImagePath = ParcelUtils.readFromParcel(parcel);
  }

  /**
   * Argument order is the same as the Parcel order, not grouped by local and remote.
   */
  public ExtendVideoMessageContent(String localImagePath, String localVideoPath, String remoteVideoPath, String remoteImagePath) {
    this.localImagePath = localImagePath;
    this.localVideoPath = localVideoPath;
    this.remoteVideoPath = remoteVideoPath;
    this.remoteImagePath = remoteImagePath;
  }

  /**
   * Each path is set only when its key exists, so a message without remote keys decodes with those
   * fields null. Malformed JSON is logged and leaves all four fields null.
   */
  public ExtendVideoMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("localImagePath")) {
        this.localImagePath = contentJSONObject.optString("localImagePath");
      }
      if (contentJSONObject.has("localVideoPath")) {
        this.localVideoPath = contentJSONObject.optString("localVideoPath");
      }
      if (contentJSONObject.has("remoteVideoPath")) {
        this.remoteVideoPath = contentJSONObject.optString("remoteVideoPath");
      }
      if (contentJSONObject.has("remoteImagePath")) {
        this.remoteImagePath = contentJSONObject.optString("remoteImagePath");
      }
    } catch (JSONException e) {
      LogUtils.e(e.getMessage());
    } catch (UnsupportedEncodingException e) {
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public byte[] encode() {
    JSONObject contentJSONObject = new JSONObject();
    try {
      contentJSONObject.put("localImagePath", localImagePath);
      contentJSONObject.put("localVideoPath", localVideoPath);
      contentJSONObject.put("remoteVideoPath", remoteVideoPath);
      contentJSONObject.put("remoteImagePath", remoteImagePath);
    } catch (JSONException e) {
      LogUtils.e(e.getMessage());
    }
    byte[] jsonBytes = null;
    try {
      jsonBytes = contentJSONObject.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return jsonBytes;
  }

  public String getLocalImagePath() {
    return this.localImagePath;
  }

  public String getLocalVideoPath() {
    return localVideoPath;
  }

  public String getRemoteImagePath() {
    return remoteImagePath;
  }

  public String getRemoteVideoPath() {
    return remoteVideoPath;
  }

  public void setLocalImagePath(String localImagePath) {
    this.localImagePath = localImagePath;
  }

  public void setLocalVideoPath(String localVideoPath) {
    this.localVideoPath = localVideoPath;
  }

  public void setRemoteImagePath(String remoteImagePath) {
    this.remoteImagePath = remoteImagePath;
  }

  public void setRemoteVideoPath(String remoteVideoPath) {
    this.remoteVideoPath = remoteVideoPath;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, localImagePath);
    ParcelUtils.writeToParcel(parcel, localVideoPath);
    ParcelUtils.writeToParcel(parcel, remoteVideoPath);
    ParcelUtils.writeToParcel(parcel, remoteImagePath);
  }
}

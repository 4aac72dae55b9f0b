/*
 * Message content tagged "app:date" that carries two strings, content and userCode. It is sent
 * over the wire as UTF-8 JSON through encode and the byte[] constructor. Inside the app it moves
 * through a Parcel, where writeToParcel and the Parcel constructor must keep the same field order.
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
 * 约会信息
 */
@MessageTag(value = "app:date", flag = 3)
public class ExtendDateMessageContent extends MessageContent {

  private String content;
  private String userCode;
  /**
   * Android rebuilds instances from a Parcel through this creator, which the static block assigns.
   */
  public static final Parcelable.Creator<ExtendDateMessageContent> CREATOR;

  static {
    CREATOR = new ExtendDateMessageContentCreator();
  }

  /**
   * Reads content, then userCode, matching the write order in writeToParcel; reordering only one
   * side would swap the two values.
   */
  public ExtendDateMessageContent(Parcel parcel) {
    content = ParcelUtils.readFromParcel(parcel);
    userCode = ParcelUtils.readFromParcel(parcel);
  }

  public ExtendDateMessageContent(String userCode, String content) {
    this.userCode = userCode;
    this.content = content;
  }

  /**
   * A missing key leaves its field null. Malformed JSON is logged and leaves both fields null. No
   * exception leaves the constructor, so a bad payload still yields an object.
   */
  public ExtendDateMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("content")) {
        this.content = contentJSONObject.optString("content");
      }
      if (contentJSONObject.has("userCode")) {
        this.userCode = contentJSONObject.optString("userCode");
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
      contentJSONObject.put("content", content);
      contentJSONObject.put("userCode", userCode);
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

  public String getContent() {
    return this.content;
  }

  public String getUserCode() {
    return userCode;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setUserCode(String userCode) {
    this.userCode = userCode;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, this.content);
    ParcelUtils.writeToParcel(parcel, userCode);
  }
}

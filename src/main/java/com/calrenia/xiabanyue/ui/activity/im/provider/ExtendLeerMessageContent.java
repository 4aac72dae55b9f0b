/*
 * Message content tagged "app:leer" that carries two strings, sendName and receiveName. It is
 * encoded as UTF-8 JSON for sending and rebuilt from those bytes by the byte[] constructor. In a
 * Parcel, sendName is written before receiveName, and the Parcel constructor reads them in that
 * order.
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

@MessageTag(value = "app:leer", flag = 3)
public class ExtendLeerMessageContent extends MessageContent {

  private String sendName;
  private String receiveName;
  /**
   * Android uses this creator to rebuild instances from a Parcel; it is assigned in the static
   * block.
   */
  public static final Parcelable.Creator<ExtendLeerMessageContent> CREATOR;

  static {
    CREATOR = new ExtendLeerMessageContentCreator();
  }

  /**
   * The read order matches writeToParcel, so swapping either side would exchange the sender and
   * receiver names.
   */
  public ExtendLeerMessageContent(Parcel parcel) {
    sendName = ParcelUtils.readFromParcel(parcel);
    receiveName = ParcelUtils.readFromParcel(parcel);
  }

  public ExtendLeerMessageContent(String sendName, String receiveName) {
    this.sendName = sendName;
    this.receiveName = receiveName;
  }

  /**
   * A missing key leaves its name null. Malformed JSON is logged and leaves both names null, and
   * no exception reaches the caller.
   */
  public ExtendLeerMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("sendName")) {
        this.sendName = contentJSONObject.optString("sendName");
      }
      if (contentJSONObject.has("receiveName")) {
        this.receiveName = contentJSONObject.optString("receiveName");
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
      contentJSONObject.put("sendName", sendName);
      contentJSONObject.put("receiveName", receiveName);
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

  public String getReceiveName() {
    return this.receiveName;
  }

  public String getSendName() {
    return sendName;
  }

  public void setReceiveName(String receiveName) {
    this.receiveName = receiveName;
  }

  public void setSendName(String sendName) {
    this.sendName = sendName;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, this.sendName);
    ParcelUtils.writeToParcel(parcel, this.receiveName);
  }
}

/*
 * Carries a card naming a user as message content, made of three strings: code, name and imgUrl.
 * It has two encodings: JSON bytes, written by encode and read by the byte-array constructor, and
 * a Parcel, written by writeToParcel and read by the Parcel constructor. Each writer and reader
 * pair must agree on its keys or its order.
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
 * 名片信息: a user's card (user code, name and avatar url), opened as that user's home page.
 */
@MessageTag(value = "app:card", flag = 3)
public class ExtendCardMessageContent extends MessageContent {

  private String code;
  private String name;
  private String imgUrl;
  public static final Parcelable.Creator<ExtendCardMessageContent> CREATOR;

  static {
    CREATOR = new ExtendCardMessageContentCreator();
  }

  /**
   * Reads in the order writeToParcel writes, code then name then imgUrl; changing one side alone
   * shifts every field.
   */
  public ExtendCardMessageContent(Parcel parcel) {
    code = ParcelUtils.readFromParcel(parcel);
    name = ParcelUtils.readFromParcel(parcel);
    imgUrl = ParcelUtils.readFromParcel(parcel);
  }

  public ExtendCardMessageContent(String code, String name, String imgUrl) {
    this.code = code;
    this.name = name;
    this.imgUrl = imgUrl;
  }

  /**
   * A missing key leaves its field null, and unparsable JSON leaves all three fields null.
   */
  public ExtendCardMessageContent(byte[] contentBytes) {
    try {
      JSONObject contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("code")) {
        this.code = contentJSONObject.optString("code");
      }
      if (contentJSONObject.has("name")) {
        this.name = contentJSONObject.optString("name");
      }
      if (contentJSONObject.has("imgUrl")) {
        this.imgUrl = contentJSONObject.optString("imgUrl");
      }
    } catch (JSONException e) {
      // Only the exception message is logged; the object is still constructed.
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
    // org.json's put drops a key whose value is null, so a null field is left out here and decodes
    // back to null through the has checks.
    JSONObject contentJSONObject = new JSONObject();
    try {
      contentJSONObject.put("code", code);
      contentJSONObject.put("name", name);
      contentJSONObject.put("imgUrl", imgUrl);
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

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, code);
    ParcelUtils.writeToParcel(parcel, name);
    ParcelUtils.writeToParcel(parcel, imgUrl);
  }
}

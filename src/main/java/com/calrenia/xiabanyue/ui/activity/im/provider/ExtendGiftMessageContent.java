/*
 * Message content tagged "app:gift" that holds a code, a name, an int ingot and an image URL. It
 * is encoded as UTF-8 JSON for sending and rebuilt from those bytes by the byte[] constructor.
 * Inside the app it moves through a Parcel in a fixed order: code, name, ingot, imgUrl.
 * writeToParcel and the Parcel constructor must keep that order in step.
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
 * 礼物信息
 */
@MessageTag(value = "app:gift", flag = 3)
public class ExtendGiftMessageContent extends MessageContent {

  private String code;
  private String name;
  private int ingot;
  private String imgUrl;
  public static final Parcelable.Creator<ExtendGiftMessageContent> CREATOR;

  static {
    CREATOR = new ExtendGiftMessageContentCreator();
  }

  /**
   * The string, string, int, string order here must match writeToParcel exactly. Otherwise ingot
   * would be read from a string slot.
   */
  public ExtendGiftMessageContent(Parcel parcel) {
    code = ParcelUtils.readFromParcel(parcel);
    name = ParcelUtils.readFromParcel(parcel);
    ingot = ParcelUtils.readIntFromParcel(parcel);
    imgUrl = ParcelUtils.readFromParcel(parcel);
  }

  public ExtendGiftMessageContent(String code, String name, int ingot, String imgUrl) {
    this.code = code;
    this.name = name;
    this.ingot = ingot;
    this.imgUrl = imgUrl;
  }

  /**
   * Each field is set only when its key is present, so an absent string stays null and an absent
   * ingot stays 0. Malformed JSON is logged and leaves every field at its default.
   */
  public ExtendGiftMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("code")) {
        this.code = contentJSONObject.optString("code");
      }
      if (contentJSONObject.has("name")) {
        this.name = contentJSONObject.optString("name");
      }
      if (contentJSONObject.has("ingot")) {
        this.ingot = contentJSONObject.optInt("ingot");
      }
      if (contentJSONObject.has("imgUrl")) {
        this.imgUrl = contentJSONObject.optString("imgUrl");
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
      contentJSONObject.put("code", code);
      contentJSONObject.put("name", name);
      contentJSONObject.put("ingot", ingot);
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
    return this.code;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public int getIngot() {
    return ingot;
  }

  public String getName() {
    return name;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setIngot(int ingot) {
    this.ingot = ingot;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, code);
    ParcelUtils.writeToParcel(parcel, name);
    // Uses the int overload, which pairs with readIntFromParcel in the Parcel constructor.
    ParcelUtils.writeToParcel(parcel, ingot);
    ParcelUtils.writeToParcel(parcel, imgUrl);
  }
}

/*
 * Message content tagged "app:emoji" that carries one int, emojiCode. It is encoded as UTF-8 JSON
 * for sending and decoded by the byte[] constructor. In a Parcel it travels as a single int, read
 * by the Parcel constructor and written by writeToParcel.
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
 * 表情信息
 */
@MessageTag(value = "app:emoji", flag = 3)
public class ExtendEmojiMessageContent extends MessageContent {

  private int emojiCode;
  public static final Parcelable.Creator<ExtendEmojiMessageContent> CREATOR = new ExtendEmojiMessageContentCreator();

  public ExtendEmojiMessageContent(int emojiCode) {
    this.emojiCode = emojiCode;
  }
    
  public ExtendEmojiMessageContent(Parcel parcel) {
    emojiCode = ParcelUtils.readIntFromParcel(parcel);
  }

  /**
   * If the key is absent or the JSON is malformed, emojiCode keeps its default of 0. optInt also
   * converts numeric strings, so "12" becomes 12, while a non-numeric value becomes 0.
   */
  public ExtendEmojiMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("emojiCode")) {
        this.emojiCode = contentJSONObject.optInt("emojiCode");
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
      contentJSONObject.put("emojiCode", emojiCode);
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
  
  public int getEmojiCode() {
    return emojiCode;
  }

  public void setEmojiCode(int emojiCode) {
    this.emojiCode = emojiCode;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, emojiCode);
  }

}

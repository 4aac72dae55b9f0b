/*
 * Message content tagged "app:post" that carries four strings: postId, postTitle, postCover and
 * postContent. It is encoded as UTF-8 JSON for sending and decoded by the byte[] constructor. In a
 * Parcel it travels in the order id, title, cover, content. writeToParcel and the Parcel
 * constructor must agree on that order.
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
 * 帖子信息
 */
@MessageTag(value = "app:post", flag = 3)
public class ExtendPostMessageContent extends MessageContent {
    
    public static final Parcelable.Creator<ExtendPostMessageContent> CREATOR = new ExtendPostMessageContentCreator();
    private String postId;
    private String postTitle;
    private String postCover;
    private String postContent;
    
    /**
     * Reads id, title, cover, content, in the same order writeToParcel writes them.
     */
    public ExtendPostMessageContent(Parcel parcel) {
      postId = ParcelUtils.readFromParcel(parcel);
      postTitle = ParcelUtils.readFromParcel(parcel);
      postCover = ParcelUtils.readFromParcel(parcel);
      postContent = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * The argument order here (content, id, title, cover) differs from the field and Parcel order.
     * A caller passing (id, title, cover, content) would store the id as postContent.
     */
    public ExtendPostMessageContent(String postContent, String postId, String postTitle, String postCover) {
      this.postContent = postContent;
      this.postId = postId;
      this.postTitle = postTitle;
      this.postCover = postCover;
    }

    /**
     * JSON keys are looked up by name, so the order of the checks does not matter. Any key that is
     * absent leaves its field null, and malformed JSON is logged with every field left null.
     */
    public ExtendPostMessageContent(byte[] contentBytes) {
      JSONObject contentJSONObject = null;

      try {
        contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
        if (contentJSONObject.has("postTitle")) {
          this.postTitle = contentJSONObject.optString("postTitle");
        }
        if (contentJSONObject.has("postId")) {
          this.postId = contentJSONObject.optString("postId");
        }
        if (contentJSONObject.has("postCover")) {
          this.postCover = contentJSONObject.optString("postCover");
        }
        if (contentJSONObject.has("postContent")) {
          this.postContent = contentJSONObject.optString("postContent");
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
        contentJSONObject.put("postId", postId);
        contentJSONObject.put("postTitle", postTitle);
        contentJSONObject.put("postCover", postCover);
        contentJSONObject.put("postContent", postContent);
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

    public String getPostContent() {
      return this.postContent;
    }

    public String getPostCover() {
      return postCover;
    }

    public String getPostId() {
      return postId;
    }

    public String getPostTitle() {
      return postTitle;
    }

    public void setPostContent(String postContent) {
      this.postContent = postContent;
    }

    public void setPostCover(String postCover) {
      this.postCover = postCover;
    }

    public void setPostId(String postId) {
      this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
      this.postTitle = postTitle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      ParcelUtils.writeToParcel(parcel, postId);
      ParcelUtils.writeToParcel(parcel, postTitle);
      ParcelUtils.writeToParcel(parcel, postCover);
      ParcelUtils.writeToParcel(parcel, postContent);
    }
}

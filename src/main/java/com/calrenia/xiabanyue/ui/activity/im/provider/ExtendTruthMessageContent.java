/*
 * Message content tagged "app:truth" that carries a question, its answers and two int ids,
 * userQuesId and questionId. It is encoded as UTF-8 JSON for sending and rebuilt from those bytes
 * by the byte[] constructor. Inside the app it goes through a Parcel in the order question,
 * answers, userQuesId, questionId. writeToParcel and the Parcel constructor must keep that order
 * in step.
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
 * 真心问答
 */
@MessageTag(value = "app:truth", flag = 3)
public class ExtendTruthMessageContent extends MessageContent {

  private String question;
  private String answers;
  private int userQuesId;
  private int questionId;
  public static final Parcelable.Creator<ExtendTruthMessageContent> CREATOR = new ExtendTruthMessageContentCreator();

  /**
   * The arguments put the ints first, unlike the Parcel order. This has no effect on the wire
   * format, because JSON uses keys.
   */
  public ExtendTruthMessageContent(int userQuesId, int questionId,
                                  String question, String answers) {
    this.userQuesId = userQuesId;
    this.questionId = questionId;
    this.question = question;
    this.answers = answers;
  }

  /**
   * Reads two strings and then two ints, matching writeToParcel. Swapping the two int reads would
   * silently exchange userQuesId and questionId.
   */
  public ExtendTruthMessageContent(Parcel parcel) {
    question = ParcelUtils.readFromParcel(parcel);
    answers = ParcelUtils.readFromParcel(parcel);
    userQuesId = ParcelUtils.readIntFromParcel(parcel);
    questionId = ParcelUtils.readIntFromParcel(parcel);
  }

  /**
   * A missing int key leaves its id at 0, and a missing string key leaves it null. optInt turns a
   * numeric string such as "3" into 3. Malformed JSON is logged and leaves all defaults in place.
   */
  public ExtendTruthMessageContent(byte[] contentBytes) {
    JSONObject contentJSONObject = null;

    try {
      contentJSONObject = new JSONObject(new String(contentBytes, "UTF-8"));
      if (contentJSONObject.has("userQuesId")) {
        this.userQuesId = contentJSONObject.optInt("userQuesId");
      }
      if (contentJSONObject.has("questionId")) {
        this.questionId = contentJSONObject.optInt("questionId");
      }
      if (contentJSONObject.has("question")) {
        this.question = contentJSONObject.optString("question");
      }
      if (contentJSONObject.has("answers")) {
        this.answers = contentJSONObject.optString("answers");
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
      contentJSONObject.put("question", question);
      contentJSONObject.put("answers", answers);
      contentJSONObject.put("userQuesId", userQuesId);
      contentJSONObject.put("questionId", questionId);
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

  public String getAnswers() {
    return this.answers;
  }

  public String getQuestion() {
    return question;
  }

  public int getQuestionId() {
    return questionId;
  }

  public int getUserQuesId() {
    return userQuesId;
  }

  public void setAnswers(String answers) {
    this.answers = answers;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public void setQuestionId(int questionId) {
    this.questionId = questionId;
  }

  public void setUserQuesId(int userQuesId) {
    this.userQuesId = userQuesId;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeToParcel(parcel, this.question);
    ParcelUtils.writeToParcel(parcel, this.answers);
    ParcelUtils.writeToParcel(parcel, this.userQuesId);
    ParcelUtils.writeToParcel(parcel, this.questionId);
  }
}

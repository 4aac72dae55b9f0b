/* Stand-in for the Rong IM SDK (not served): InformationNotificationMessage, a grey notice line in a chat (stored, not counted). */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.sea_monster.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
	private String message;
	private String extra;

	private InformationNotificationMessage(String message, String extra) {
		this.message = message;
		this.extra = extra;
	}

	public InformationNotificationMessage(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
			message = json.optString("message", null);
			extra = json.optString("extra", null);
		} catch (JSONException e) {
			message = null;
		}
	}

	public static InformationNotificationMessage obtain(String message) {
		return new InformationNotificationMessage(message, null);
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("message", message).put("extra", extra).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelUtils.writeToParcel(out, message);
		ParcelUtils.writeToParcel(out, extra);
	}

	public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = new Parcelable.Creator<InformationNotificationMessage>() {
		@Override
		public InformationNotificationMessage createFromParcel(Parcel in) {
			return new InformationNotificationMessage(ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in));
		}

		@Override
		public InformationNotificationMessage[] newArray(int size) {
			return new InformationNotificationMessage[size];
		}
	};
}

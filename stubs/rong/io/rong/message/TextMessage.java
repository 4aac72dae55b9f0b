/* Stand-in for the Rong IM SDK (not served): TextMessage, a plain text body. */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.sea_monster.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
	private String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public TextMessage(byte[] data) {
		try {
			// Only "content" is read and written here. Rong's TextMessage also carries an "extra"
			// string, which this stub drops.
			content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content", null);
		} catch (JSONException e) {
			content = null;
		}
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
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
		ParcelUtils.writeToParcel(out, content);
	}

	public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
		@Override
		public TextMessage createFromParcel(Parcel in) {
			return new TextMessage(ParcelUtils.readFromParcel(in));
		}

		@Override
		public TextMessage[] newArray(int size) {
			return new TextMessage[size];
		}
	};
}

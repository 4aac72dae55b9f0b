/* Stand-in for the Rong IM SDK (not served): ImageMessage, a picture by thumbnail, local and (after upload) remote Uri. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sea_monster.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
	private Uri thumUri;
	private Uri localUri;
	private Uri remoteUri;

	private ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public ImageMessage(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
			thumUri = parse(json.optString("thumUri", null));
			remoteUri = parse(json.optString("imageUri", null));
		} catch (JSONException e) {
			thumUri = null;
		}
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(thumUri, localUri, null);
	}

	private static Uri parse(String uri) {
		return uri != null ? Uri.parse(uri) : null;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public void setRemoteUri(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}

	@Override
	public byte[] encode() {
		// This stub writes only "thumUri" and "imageUri". Rong's RC:ImgMsg body instead carries
		// the thumbnail as base64 in "content" and also has an "extra" field, so bytes from the
		// real SDK decode here with a null thumbnail.
		try {
			JSONObject json = new JSONObject();
			json.put("thumUri", thumUri != null ? thumUri.toString() : null);
			json.put("imageUri", remoteUri != null ? remoteUri.toString() : null);
			return json.toString().getBytes(StandardCharsets.UTF_8);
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
		ParcelUtils.writeToParcel(out, thumUri != null ? thumUri.toString() : null);
		ParcelUtils.writeToParcel(out, localUri != null ? localUri.toString() : null);
		ParcelUtils.writeToParcel(out, remoteUri != null ? remoteUri.toString() : null);
	}

	public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
		@Override
		public ImageMessage createFromParcel(Parcel in) {
			return new ImageMessage(parse(ParcelUtils.readFromParcel(in)), parse(ParcelUtils.readFromParcel(in)),
					parse(ParcelUtils.readFromParcel(in)));
		}

		@Override
		public ImageMessage[] newArray(int size) {
			return new ImageMessage[size];
		}
	};
}

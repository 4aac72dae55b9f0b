/* Stand-in for the Rong IM SDK (not served): ParcelUtils, null-safe Parcel helpers (flag, then value). */
package com.sea_monster.common;

import android.os.Parcel;

public class ParcelUtils {

	public static void writeToParcel(Parcel out, String value) {
		out.writeInt(value != null ? 1 : 0);
		if (value != null) {
			out.writeString(value);
		}
	}

	public static void writeToParcel(Parcel out, Integer value) {
		out.writeInt(value != null ? 1 : 0);
		if (value != null) {
			out.writeInt(value);
		}
	}

	public static String readFromParcel(Parcel in) {
		return in.readInt() == 1 ? in.readString() : null;
	}

	public static Integer readIntFromParcel(Parcel in) {
		return in.readInt() == 1 ? Integer.valueOf(in.readInt()) : null;
	}
}

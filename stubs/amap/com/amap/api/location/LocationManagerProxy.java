/* Stand-in for the AMap location SDK (not served with these members): fixes come from system properties (no positioning service here). */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

/**
 * Position: "amap.lat" / "amap.lon" (decimal degrees, default 22.5550 / 113.8830); place:
 * "amap.province", "amap.city", "amap.district" (default 广东省, 深圳市, 宝安区) and "amap.address"
 * (default those three joined, plus 新安街道). A lat or lon that is not a number in range gives a
 * failed fix (error code 1).
 */
public class LocationManagerProxy {

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Delivers one fix to the listener on the main looper (unless removed before then); each
	 * request gives one more. minTime and minDistance have nothing to pace here.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		final AMapLocation location = currentLocation(provider);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
		mainHandler.removeCallbacksAndMessages(null);
	}

	private static AMapLocation currentLocation(String provider) {
		AMapLocation location = new AMapLocation(provider);
		try {
			double lat = Double.parseDouble(System.getProperty("amap.lat", "22.5550"));
			double lon = Double.parseDouble(System.getProperty("amap.lon", "113.8830"));
			if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
				throw new NumberFormatException("out of range: " + lat + "," + lon);
			}
			location.setLatitude(lat);
			location.setLongitude(lon);
		} catch (NumberFormatException e) {
			location.setAMapException(new AMapLocException(1, "定位失败: amap.lat/amap.lon " + e.getMessage()));
			return location;
		}
		location.setTime(System.currentTimeMillis());
		String province = System.getProperty("amap.province", "广东省");
		String city = System.getProperty("amap.city", "深圳市");
		String district = System.getProperty("amap.district", "宝安区");
		location.setPlace(province, city, district, System.getProperty("amap.address", province + city + district + "新安街道"));
		return location;
	}
}

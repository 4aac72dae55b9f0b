/* Stand-in for the AMap location SDK (not served with these members): receives AMap fixes; like the old SDK it is also an android LocationListener. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}

/*
 * Base for activities that need the device position. onCreate asks the AMap location proxy for a
 * fix with this activity as listener, and the proxy calls back onLocationChanged(AMapLocation).
 * That method stores latitude and longitude and then calls onLocationReceived on error code 0, or
 * onLocationFailed with the error message otherwise. onDestroy detaches this listener and destroys
 * the proxy. The plain Android listener methods are left empty.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.lidroid.xutils.util.LogUtils;

public abstract class BaseLocationActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Holds the last successful fix and stays 0.0 until the first callback with error code 0, so
     * reading it earlier gives 0,0.
     */
    public double latitude;
    public double longitude;

    LocationManagerProxy locationManager;

    /**
     * Subclasses get this call only after latitude and longitude have been updated from the same
     * location.
     */
    public abstract void onLocationReceived(AMapLocation location);

    public abstract void onLocationFailed(String errorStr);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One network fix (minTime -1), delivered to onLocationChanged(AMapLocation).
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", -1, 15, this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy");
        if (locationManager != null) {
            // Updates are removed before destroy so the listener is detached first; the field is
            // then cleared.
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtils.d("定位完成==============================");
        // A null location is dropped without calling either subclass callback.
        if (amapLocation != null) {
            int errorCode = amapLocation.getAMapException().getErrorCode();
            // Code 0 means success; any other code passes the exception's message text to
            // onLocationFailed.
            if (errorCode == 0) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                LogUtils.d("latitude = " + latitude);
                LogUtils.d("longitude = " + longitude);
                onLocationReceived(amapLocation);
            } else {
                onLocationFailed(amapLocation.getAMapException().getErrorMessage());
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}

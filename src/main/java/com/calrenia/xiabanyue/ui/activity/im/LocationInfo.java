/*
 * Serializable holder for a chosen location: latitude, longitude, address, place name, city and
 * district, plus an extra string, with plain getters and setters. Being Serializable lets it
 * travel as an Intent extra or in a Bundle.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    /**
     * Coordinates default to 0.0 and address and extra to empty strings, while name, city and
     * district stay null until set.
     */
    public double latitude = 0.0D;
    public double longitude = 0.0D;

    public String address = "";
    public String name;
    public String city;
    public String district;
    public String extra = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}

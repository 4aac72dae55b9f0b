/* Stand-in for the AMap search SDK (not served with these members): one place of the stand-in's place list, with its distance from the search centre. */
package com.amap.api.services.core;

public class PoiItem {

	private final String[] row;
	private final LatLonPoint point;
	private int distance = -1;

	/**
	 * row: one line of places.tsv split at tabs: poiId, lat, lon, title, typeDes, snippet, tel,
	 * postcode, provinceCode, provinceName, cityCode, cityName, adCode, adName.
	 */
	public PoiItem(String[] row) {
		this.row = row;
		this.point = new LatLonPoint(Double.parseDouble(row[1]), Double.parseDouble(row[2]));
	}

	/** Set by the search: metres from the bound's centre; -1 when the search had no bound. */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getPoiId() {
		return row[0];
	}

	public String getTitle() {
		return row[3];
	}

	public String getTypeDes() {
		return row[4];
	}

	public String getSnippet() {
		return row[5];
	}

	public String getTel() {
		return row[6];
	}

	public String getPostcode() {
		return row[7];
	}

	public String getProvinceCode() {
		return row[8];
	}

	public String getProvinceName() {
		return row[9];
	}

	public String getCityCode() {
		return row[10];
	}

	public String getCityName() {
		return row[11];
	}

	public String getAdCode() {
		return row[12];
	}

	public String getAdName() {
		return row[13];
	}

	/** The list holds no direction, e-mail or website: these are empty. */
	public String getDirection() {
		return "";
	}

	public String getEmail() {
		return "";
	}

	public String getWebsite() {
		return "";
	}
}

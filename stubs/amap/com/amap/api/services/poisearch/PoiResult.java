/* Stand-in for the AMap search SDK (not served with these members): one page of a place search. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;
	private final int pageCount;

	PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
		this.query = query;
		this.pois = pois;
		this.pageCount = pageCount;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	/** The places of the requested page (empty past the last page). */
	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	/** Pages of pageSize places that all matches fill. */
	public int getPageCount() {
		return pageCount;
	}
}

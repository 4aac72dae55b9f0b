/* Stand-in for the AMap search SDK (not served with these members): the detail-search result type; the stand-in has no detail search, so none is ever made. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
	private PoiItemDetail() {
	}
}

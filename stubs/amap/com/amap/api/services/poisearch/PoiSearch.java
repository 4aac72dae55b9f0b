/* Stand-in for the AMap search SDK (not served with these members): searches the place list places.tsv shipped beside this class. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Result codes: 0 success; 27 when the place list cannot be read (the SDK's code for a failed
 * request). places.tsv is read from the class path next to this class.
 */
public class PoiSearch {

	private static final int SUCCESS = 0;
	private static final int LIST_UNREADABLE = 27;

	private static List<String[]> places;

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** query: keyword matched in title, type or address; type: any of its '|' parts in the type; city: name or code; empty means any. */
	public static class Query {
		private final String query;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean limitOffers;

		public Query(String query, String type, String city) {
			this.query = query == null ? "" : query;
			this.type = type == null ? "" : type;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = Math.max(1, pageSize);
		}

		/** Pages count from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = Math.max(0, pageNum);
		}

		/** The list holds no discounts or group buys: limiting to them leaves no place. */
		public void setLimitDiscount(boolean limit) {
			limitOffers |= limit;
		}

		public void setLimitGroupbuy(boolean limit) {
			limitOffers |= limit;
		}
	}

	/** A circle of radius metres; with distanceSort the nearest place comes first. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
			this.center = center;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** Searches on the main looper after returning, and reports to the listener there. */
	public void searchPOIAsyn() {
		// The SDK runs the request on a worker thread, whereas here the file read and the scan
		// both run on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<String[]> rows;
				try {
					rows = places();
				} catch (IOException e) {
					if (listener != null) {
						listener.onPoiSearched(null, LIST_UNREADABLE);
					}
					return;
				}
				PoiResult result = search(rows);
				if (listener != null) {
					listener.onPoiSearched(result, SUCCESS);
				}
			}
		});
	}

	private PoiResult search(List<String[]> rows) {
		final SearchBound b = bound;
		ArrayList<PoiItem> matches = new ArrayList<PoiItem>();
		for (String[] row : rows) {
			PoiItem item = new PoiItem(row);
			if (query.limitOffers || !matches(item)) {
				continue;
			}
			if (b != null) {
				int distance = (int) Math.round(distance(b.center, item.getLatLonPoint()));
				if (distance > b.radius) {
					continue;
				}
				item.setDistance(distance);
			}
			matches.add(item);
		}
		if (b != null && b.distanceSort) {
			Collections.sort(matches, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem c) {
					return Integer.compare(a.getDistance(), c.getDistance());
				}
			});
		}
		int pageCount = (matches.size() + query.pageSize - 1) / query.pageSize;
		int from = Math.min(matches.size(), query.pageNum * query.pageSize);
		int to = Math.min(matches.size(), from + query.pageSize);
		return new PoiResult(query, new ArrayList<PoiItem>(matches.subList(from, to)), pageCount);
	}

	private boolean matches(PoiItem item) {
		String keyword = query.query.toLowerCase(Locale.ROOT);
		if (keyword.length() > 0 && !(item.getTitle() + "\t" + item.getTypeDes() + "\t" + item.getSnippet()).toLowerCase(Locale.ROOT).contains(keyword)) {
			return false;
		}
		if (query.type.length() > 0) {
			boolean typeFound = false;
			for (String type : query.type.split("\\|")) {
				typeFound |= type.length() > 0 && item.getTypeDes().contains(type);
			}
			if (!typeFound) {
				return false;
			}
		}
		String city = query.city;
		return city.length() == 0 || item.getCityName().startsWith(city) || city.startsWith(item.getCityName())
				|| city.equals(item.getCityCode()) || city.equals(item.getAdCode());
	}

	/** Great-circle distance in metres (haversine, mean earth radius). */
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Lines of 14 tab-separated columns (see PoiItem); '#' starts a comment line. */
	private static synchronized List<String[]> places() throws IOException {
		if (places == null) {
			InputStream in = PoiSearch.class.getResourceAsStream("places.tsv");
			if (in == null) {
				throw new IOException("places.tsv is not on the class path");
			}
			List<String[]> rows = new ArrayList<String[]>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0 && !line.startsWith("#")) {
						String[] row = line.split("\t", -1);
						if (row.length < 14) {
							throw new IOException("places.tsv: a line has " + row.length + " columns: " + line);
						}
						rows.add(row);
					}
				}
			}
			places = rows;
		}
		return places;
	}
}

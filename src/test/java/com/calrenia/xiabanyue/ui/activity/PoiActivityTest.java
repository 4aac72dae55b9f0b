/*
 * Opens PoiActivity, waits for nearby places, checks the reported position and the distance of
 * every place, then picks the first one and checks the result intent. A second run sets the
 * amap.lat system property so that the first location fix fails. It waits for the empty view, then
 * taps its text to retry and expects results at the same position.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a place: the POI search around the AMap stand-in's position (its defaults), also after a failed fix is retried. */
@RunWith(RobolectricTestRunner.class)
public class PoiActivityTest {

	@Test
	public void placesNearThePositionAreListedAndPicked() throws Exception {
		PoiActivity poi = Robolectric.buildActivity(PoiActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) poi.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the adapter holds rows beyond the header and footer views, that is, real
		// results.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(22.5550, poi.latitude, 1e-6);
		PoiItem first = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof PoiItem) {
				// Keeps the first PoiItem in adapter order, which is the row at position
				// getHeaderViewsCount that the click below picks.
				first = first == null ? (PoiItem) item : first;
				assertTrue(((PoiItem) item).getDistance() <= 10000);
			}
		}
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		assertEquals(first.getTitle(), shadowOf(poi).getResultIntent().getStringExtra("place"));
		assertTrue(poi.isFinishing());

		System.setProperty("amap.lat", "none"); // no fix, then one on retry
		PoiActivity retry;
		try {
			retry = Robolectric.buildActivity(PoiActivity.class).setup().get();
			// The property is cleared in finally so that a failure cannot leave the next activity
			// or test without a fix.
			Backend.await(() -> retry.findViewById(R.id.emptyView).isShown());
		} finally {
			System.clearProperty("amap.lat");
		}
		// Tapping the empty view's text retries the search, now with the property cleared.
		retry.findViewById(R.id.emptyView).findViewById(R.id.textView).performClick();
		ListView again = ((PullToRefreshListView) retry.findViewById(R.id.listView)).getRefreshableView();
		Backend.await(() -> again.getAdapter().getCount() > again.getHeaderViewsCount() + again.getFooterViewsCount());
		assertEquals(22.5550, retry.latitude, 1e-6);
	}
}

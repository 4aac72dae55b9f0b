/*
 * Checks that the confirm view, whose id is address_prefix, turns on only after an area is picked
 * in CityPickerDialog and a detail is typed, in either order. Confirming must show the area
 * followed by the detail.
 */
package com.calrenia.xiabanyue.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delivery address screen: confirm stays off until an area is picked and a detail typed, in either order, then shows both. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {

	@Test
	public void confirmNeedsAreaAndDetail() throws Exception {
		LaunchActivityTest.signIn("13816000401");
		AddressEditActivity screen = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		TextView confirm = (TextView) screen.findViewById(R.id.address_prefix);
		assertFalse(confirm.isEnabled());

		screen.findViewById(R.id.address_area).performClick();
		screen.getSupportFragmentManager().executePendingTransactions();
		CityPickerDialog picker = (CityPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
		WheelView areas = (WheelView) picker.getView().findViewById(R.id.wl_parent_city);
		// The wheel gets its adapter only once the city data has loaded, so the test waits before
		// confirming.
		Backend.await(() -> areas.getViewAdapter() != null);
		// Confirms with the wheels at their first positions. Any non-empty area serves the test.
		picker.getView().findViewById(R.id.btn_confirm).performClick();
		String area = ((TextView) screen.findViewById(R.id.address_area)).getText().toString();
		assertFalse(area.isEmpty());
		// An area alone must not enable confirm.
		assertFalse(confirm.isEnabled());

		((EditText) screen.findViewById(R.id.address_detail)).setText("工业园3栋");
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		// The shown address is the area and the detail joined with no separator.
		assertEquals(area + "工业园3栋", ((TextView) screen.findViewById(R.id.address_text)).getText().toString());

		// A fresh screen covers typing first. It passes because the city selection re-checks the
		// detail's length when it sets the area.
		AddressEditActivity detailFirst = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		((EditText) detailFirst.findViewById(R.id.address_detail)).setText("工业园3栋");
		detailFirst.findViewById(R.id.address_area).performClick();
		detailFirst.getSupportFragmentManager().executePendingTransactions();
		CityPickerDialog again = (CityPickerDialog) detailFirst.getSupportFragmentManager().findFragmentByTag("dialog");
		Backend.await(() -> ((WheelView) again.getView().findViewById(R.id.wl_parent_city)).getViewAdapter() != null);
		again.getView().findViewById(R.id.btn_confirm).performClick();
		assertTrue(detailFirst.findViewById(R.id.address_prefix).isEnabled());
	}
}

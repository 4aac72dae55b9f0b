/*
 * Tests the work card screen opened from the home drawer's row at position 4. The camera is
 * simulated: the test reads the output Uri that the screen put in its capture intent, writes a
 * JPEG there itself, and delivers RESULT_OK with no data. Submitting uploads the card, and the
 * backend State's workCards entry for the user then holds status 1. After the test sets status 2,
 * a new screen built from the same intent shows the checked text and a single action bar action.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.State;
import backend.User;

/** The work card from the home menu: a photo of the badge taken and submitted, then its review status. */
@RunWith(RobolectricTestRunner.class)
public class WorkCardBindActivityTest {

	@Test
	public void photographedCardIsSubmittedThenShowsItsStatus() throws Exception {
		State state = Backend.server().state;
		User me = HomePageActivityTest.user("13818200101", "阿明");
		HomePageActivityTest.signIn(me);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		menu.performItemClick(null, 4, 4);
		Intent open = shadowOf(home).getNextStartedActivity();
		WorkCardBindActivity card = Robolectric.buildActivity(WorkCardBindActivity.class, open).setup().get();
		Backend.await(() -> card.findViewById(R.id.progress_view).getVisibility() == View.VISIBLE);
		// A user with no card sees the empty placeholder and the add button.
		assertEquals(View.VISIBLE, card.findViewById(R.id.empty_card).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.add_card_image).getVisibility());

		// the camera writes the photo where the screen asked
		card.findViewById(R.id.add_card_image).performClick();
		Backend.await(() -> card.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ListDialog);
		ListView ways = (ListView) card.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.list);
		// Row 1 of the dialog starts the camera for a result.
		ways.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult camera = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen chose the file location through EXTRA_OUTPUT; the parent directories are
		// created because nothing else writes there during the test.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// No data intent is passed: the screen has to read the photo from the location it asked
		// the camera to use.
		shadowOf(card).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_image).getVisibility());
		((ActionBar) card.findViewById(2131558602)).getActionAt(0).performClick();
		Backend.await(() -> card.getString(R.string.card_upload_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(card.getString(R.string.card_wait_audit), HomePageActivityTest.text(card, R.id.card_status));
		// Status 1 is the state the screen shows as card_wait_audit.
		assertEquals(1, state.workCards.get(me.code).get("status").getAsInt());

		// once approved, the screen says so and offers a new card
		state.workCards.get(me.code).addProperty("status", 2);
		// Reusing the same intent, the new screen reads the card's status from the backend again.
		WorkCardBindActivity again = Robolectric.buildActivity(WorkCardBindActivity.class, open).setup().get();
		Backend.await(() -> again.getString(R.string.card_checked).equals(HomePageActivityTest.text(again, R.id.card_status)));
		assertEquals(1, ((ActionBar) again.findViewById(2131558602)).getActionCount());
	}
}

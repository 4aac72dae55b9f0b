/*
 * Opens the caller's own home page through HomePageActivityTest's helpers, takes the edit intent
 * it starts for a result and builds UserInfoEditActivity from it. Text rows are changed through
 * TextInputActivity by the type helper, and the first action bar item saves. A whitespace-only
 * nickname must be refused with a toast and leave the record alone. A valid save must write the
 * backend record, keep the city codes it did not touch, and, once fed back to the page, update its
 * name and description.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.User;

/** Editing my profile from my home page: nickname, signature and height saved, the cities kept, a blank nickname refused. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

	@Test
	public void editedProfileIsSavedAndShownAndABlankNicknameRefused() throws Exception {
		User me = HomePageActivityTest.user("13818200051", "阿明");
		// Both cities are set beforehand so the final asserts can prove that the save keeps fields
		// the screen does not edit.
		me.nowCityCode = "440300";
		me.homeCityCode = "441900";
		HomePageActivityTest.signIn(me);
		HomePageActivity page = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		page.findViewById(R.id.button_edit).performClick();
		ShadowActivity.IntentForResult editing = shadowOf(page).getNextStartedActivityForResult();
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, editing.intent).setup().get();
		ActionBar bar = (ActionBar) edit.findViewById(R.id.actionbar);

		// Three spaces are blank once trimmed, so this must be refused.
		type(edit, R.id.nickname, "   ");
		bar.getActionAt(0).performClick();
		Backend.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// me is the server record itself, so this proves nothing was saved.
		assertEquals("阿明", me.name);

		type(edit, R.id.nickname, "明哥");
		type(edit, R.id.signature, "爱打篮球");
		edit.findViewById(R.id.height).performClick();
		// Attaches the height dialog so its view can be found.
		edit.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.app.DialogFragment heights = (android.support.v4.app.DialogFragment)
				edit.getSupportFragmentManager().findFragmentByTag("dialog");
		((WheelView) heights.getView().findViewById(R.id.wl)).setCurrentItem(20);
		heights.getView().findViewById(R.id.btn_confirm).performClick();
		bar.getActionAt(0).performClick();
		Backend.await(edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("明哥", me.name);
		assertEquals("爱打篮球", me.userDesc);
		assertEquals(170, me.height);
		assertEquals("440300", me.nowCityCode);
		assertEquals("441900", me.homeCityCode);

		// Hands the edit screen's result back through the page's original request intent, as the
		// system would after it finishes.
		shadowOf(page).receiveResult(editing.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("明哥", HomePageActivityTest.text(page, R.id.text_name));
		assertEquals("爱打篮球", HomePageActivityTest.text(page, R.id.fragment_user_detail_description));
	}

	/** Taps a text row of the edit screen, types into the input screen it opens and brings its result back. */
	private static void type(UserInfoEditActivity edit, int row, String text) {
		edit.findViewById(row).performClick();
		ShadowActivity.IntentForResult input = shadowOf(edit).getNextStartedActivityForResult();
		TextInputActivity screen = Robolectric.buildActivity(TextInputActivity.class, input.intent).setup().get();
		// The text is typed into the input screen's field, and the first action confirms it.
		screen.inputEditText.setText(text);
		((ActionBar) screen.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		// Passes the input screen's result code and intent back to the edit screen's
		// onActivityResult.
		shadowOf(edit).receiveResult(input.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}

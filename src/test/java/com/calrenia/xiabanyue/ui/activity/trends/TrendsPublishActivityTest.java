/*
 * Publishes a picture moment through TrendsPublishActivity and checks that the server kept both
 * the text and the uploaded file. A 16×16 PNG is written to the app's cache directory, and its
 * path is added to the SelectedImages singleton before the activity is built. Clicking the action
 * bar's first action sends the moment, and the activity finishing marks the end of the publish.
 * MomentApi then fetches the author's newest moment, and the last segment of its photo URL names a
 * file that must exist, non-empty, in the server's files directory.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.EditText;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.volley.response.ResponseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing a picture moment from its screen: a multipart post through the file queue that the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class TrendsPublishActivityTest {

	@Test
	public void pictureMomentIsStored() throws Exception {
		String me = Accounts.signUp("13800000901");
		// The image goes in the app's own cache directory, so it needs no storage permission in
		// the test.
		File image = new File(WorkApp.getInstance().getCacheDir(), "moment.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SelectedImages.getInstance().getSelectedPaths().add(image.getPath());
		TrendsPublishActivity screen = Robolectric.buildActivity(TrendsPublishActivity.class,
				new Intent().putExtra("mode", 1)).setup().get();
		((EditText) screen.findViewById(R.id.content_text)).setText("#食堂# 今天的饭");
		((ActionBar) screen.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		// Publishing is asynchronous, so the test treats the screen finishing as the point where
		// it is done.
		Backend.await(screen::isFinishing);

		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().getPersonMoments(me, 1, handler);
		Message list = handler.awaitWhat();
		// Index 0 is this fresh account's only moment, so it is the one just published.
		TrendsModel moment = (TrendsModel) ((ResponseList) list.obj).data.get(0);
		assertEquals("#食堂# 今天的饭", moment.getContent());
		String url = moment.getPhotos()[0];
		// Only the part after the last slash is kept, for example ".../abc.png" gives "abc.png",
		// and that file is looked up in filesDir.
		assertTrue(new File(Backend.server().state.filesDir.toFile(), url.substring(url.lastIndexOf('/') + 1)).length() > 0);
	}
}

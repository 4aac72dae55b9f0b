/*
 * Tests the video album reached from the home page's album entry. A clip file is placed in the
 * app's video album directory before the screen opens, so the grid shows a record tile plus the
 * clip. The menu helper taps the clip's tile, chooses one row of the list dialog and waits until
 * that dialog is gone. Rows 3, 1 and 2 are used to upload, play and delete the clip. The upload is
 * checked against the backend State's newest video record and against the bytes of the file it
 * stored.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.State;
import backend.User;

/** My videos from my home page: a recorded video set as my video (uploaded), played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {

	@Test
	public void recordedVideoIsUploadedPlayedAndDeleted() throws Exception {
		State state = Backend.server().state;
		File video = new File(StorageUtils.getVideoAlbumDir(WorkApp.getInstance()), "clip.mp4");
		Files.write(video.toPath(), "mp4 data of a recorded clip".getBytes("UTF-8"));
		video.setLastModified(System.currentTimeMillis() - 60000);
		User me = HomePageActivityTest.user("13818200081", "阿明");
		HomePageActivityTest.signIn(me);
		HomePageActivity page = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		page.findViewById(R.id.fragment_name_ppw_album).performClick();
		VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.grid_videos);
		// Two tiles: the record tile at position 0 and the one clip at position 1.
		Backend.await(() -> grid.getCount() == 2);

		// the first tile records
		grid.performItemClick(null, 0, 0);
		// Tile 0 starts recording, and marks the recording as one for the album through the
		// video_type extra.
		assertEquals("album", shadowOf(album).getNextStartedActivity().getStringExtra("video_type"));

		// "set as my video" uploads it
		menu(album, grid, 3);
		Backend.await(() -> album.getString(R.string.video_upload_success).equals(ShadowToast.getTextOfLatestToast()));
		// The upload just made is the newest entry of state.videos.
		JsonObject stored = state.videos.get(state.videos.size() - 1);
		assertEquals(me.code, stored.get("userCode").getAsString());
		String url = stored.get("videoPath").getAsString();
		// The stored file is named after the URL's last path segment; for example ".../abc.mp4" is
		// read as filesDir/abc.mp4, and its bytes must equal the clip's.
		assertEquals("mp4 data of a recorded clip", new String(Files.readAllBytes(
				new File(state.filesDir.toFile(), url.substring(url.lastIndexOf('/') + 1)).toPath()), "UTF-8"));
		// A freshly opened home page shows its album entry once the user has a video.
		HomePageActivity again = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		Backend.await(() -> again.findViewById(R.id.fragment_name_ppw_album).getVisibility() == View.VISIBLE);

		menu(album, grid, 1);
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// Playing passes the clip's absolute local path, not the uploaded URL.
		assertEquals(video.getAbsolutePath(), play.getStringExtra("video"));

		menu(album, grid, 2);
		Backend.await(() -> grid.getCount() == 1);
		// Deleting removes the file from disk, so the grid falls back to the record tile alone.
		assertFalse(video.exists());
	}

	/** Taps the video's tile and the given row of the menu it shows. */
	private static void menu(VideoAlbumActivity album, GridView grid, int row) throws Exception {
		grid.performItemClick(null, 1, 1);
		Backend.await(() -> album.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ListDialog);
		ListView rows = (ListView) album.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.list);
		rows.performItemClick(null, row, row);
		// Waits until the dialog is gone, so the next call cannot find and tap the old dialog.
		Backend.await(() -> !(album.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ListDialog));
	}
}

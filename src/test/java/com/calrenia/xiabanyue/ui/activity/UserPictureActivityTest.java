/*
 * Exercises the album reached from the user's own home page, and the image preview screen. A fake
 * media store, MediaRows, serves picture files that the test writes into the cache directory, so
 * the image wall has something to list. The picks flow back to the album through a hand-delivered
 * result and are uploaded to the in-test backend, whose State is then checked. The helper pick
 * waits for the list dialog tagged "dialog" and taps one row, and longPress holds a finger on a
 * preview's first picture. The second test saves a chat image and reads the file back to check
 * that it is the 8-pixel-wide picture.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.State;
import backend.User;

/** My album and pictures: picked on the image wall (folders, at most nine), uploaded, viewed and deleted; a preview, and a chat image saved. */
@RunWith(RobolectricTestRunner.class)
public class UserPictureActivityTest {

	@Test
	public void picturesFromTheImageWallAreUploadedViewedAndDeleted() throws Exception {
		// the phone holds ten pictures in "work" and one in "home"
		MediaRows.paths.clear();
		// Indices 0 to 9 go to "work" and index 10 to "home", so the folders hold ten pictures and
		// one picture.
		for (int i = 0; i < 11; i++) {
			MediaRows.paths.add(picture(i < 10 ? "work" : "home", i));
		}
		// Registers MediaRows under the authority the platform media store uses, so the image
		// wall's query reaches it. The paths must be filled before the wall loads.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		State state = Backend.server().state;
		User me = HomePageActivityTest.user("13818200061", "阿明");
		HomePageActivityTest.signIn(me);
		HomePageActivity page = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		page.findViewById(R.id.fragment_user_detail_album).performClick();
		UserPictureActivity album = Robolectric.buildActivity(UserPictureActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.grid_pictures)).getRefreshableView();
		// A new user has no pictures, so once loading ends the empty view has to be the visible
		// state.
		Backend.await(() -> album.findViewById(R.id.loadingView).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, album.findViewById(R.id.emptyView).getVisibility());

		((ActionBar) album.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		// Row 0 of the add dialog starts the image wall for a result; the returned record is
		// needed later to deliver that result.
		ShadowActivity.IntentForResult picking = pick(album, 0);
		ImageWallActivity wall = Robolectric.buildActivity(ImageWallActivity.class, picking.intent).setup().get();
		GridView wallGrid = (GridView) wall.findViewById(R.id.gridView);
		TextView ok = (TextView) wall.findViewById(R.id.ok);
		// With no folder chosen, the wall lists all eleven pictures.
		assertEquals(11, wallGrid.getCount());
		// the folder list: all pictures, then each folder with its count
		wall.findViewById(R.id.preview).performClick();
		PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView folderList = (ListView) folders.getContentView().findViewById(R.id.list);
		// Three rows: the all-pictures row first, then one row each for "work" and "home".
		assertEquals(3, folderList.getCount());
		// Starts at the last row and is corrected by name, so the test does not depend on the
		// order the folders are listed in.
		int home = folderList.getCount() - 1;
		for (int i = 1; i < folderList.getCount(); i++) {
			if (((TextView) folderList.getAdapter().getView(i, null, folderList).findViewById(R.id.name)).getText().toString().equals("home")) {
				home = i;
			}
		}
		// Choosing "home" narrows the wall to its single picture and retitles it; row 0 then
		// restores all eleven.
		folderList.performItemClick(null, home, home);
		assertEquals(1, wallGrid.getCount());
		assertEquals("home", ((TextView) wall.findViewById(R.id.title_name)).getText().toString());
		folderList.performItemClick(null, 0, 0);
		// a tenth pick is refused
		for (int i = 0; i < 10; i++) {
			// Ten taps on ten different tiles: the first nine are accepted, and the tenth is
			// refused with the toast checked below, so the counter stops at 9/9.
			wallGrid.getAdapter().getView(i, null, wallGrid).findViewById(R.id.select_layout).performClick();
		}
		assertEquals("最多可以选择9张照片", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(9/9)", ok.getText().toString());
		ok.performClick();
		// Only the wall's result code is passed back, with no data intent.
		shadowOf(album).receiveResult(picking.intent, shadowOf(wall).getResultCode(), null);
		// The grid fills only after all nine uploads come back, so the wait targets the count
		// rather than the toast.
		Backend.await(() -> grid.getCount() == 9);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(9, state.pictures(me).size());

		// view one, then delete it
		grid.performItemClick(null, 2, 2);
		Backend.await(() -> album.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		ListView actions = (ListView) ((ListDialog) album.getSupportFragmentManager().findFragmentByTag("dialog")).getView()
				.findViewById(R.id.list);
		actions.performItemClick(null, 0, 0);
		Intent preview = shadowOf(album).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(2, preview.getIntExtra("position", -1));
		assertEquals(9, preview.getStringArrayExtra("urls").length);
		// Tile 0's dialog, row 1, deletes that picture, so both the grid and the backend drop from
		// nine to eight.
		grid.performItemClick(null, 0, 0);
		pick(album, 1);
		Backend.await(() -> grid.getCount() == 8);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(8, state.pictures(me).size());
	}

	@Test
	public void imagesArePreviewedAndAChatImageSaved() throws Exception {
		State state = Backend.server().state;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 PNG stored by the backend serves as both the avatar and the chat image, so its
		// width can be checked after saving.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String url = state.saveFile(png.toByteArray(), "png");
		User me = HomePageActivityTest.user("13818200071", "阿明");
		me.headUrl = url;
		HomePageActivityTest.signIn(me);

		// my avatar from my page: a preview with no save menu
		HomePageActivity page = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		page.findViewById(R.id.fragment_header_image).performClick();
		ImagePreviewActivity avatar = Robolectric.buildActivity(ImagePreviewActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("1/1", ((TextView) avatar.findViewById(R.id.counter)).getText().toString());
		longPress(avatar);
		// A long press on one's own avatar must open no dialog, because the avatar preview has no
		// save menu.
		assertEquals(null, avatar.getSupportFragmentManager().findFragmentByTag("dialog"));

		// a chat image, as the conversation's click opens it: long press, save to the phone
		ImagePreviewActivity chat = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).setAction("intent.action.from.conversation")
				.putExtra("urls", new String[] {url})).setup().get();
		longPress(chat);
		// Row 1 of the long-press dialog saves the picture to the phone.
		pick(chat, 1);
		Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
		// "图片已保存至" is six characters long, so substring(6) starts right after it; removing "文件夹"
		// leaves the folder path, which is then listed.
		File[] saved = new File(ShadowToast.getTextOfLatestToast().substring(6).replace("文件夹", "")).listFiles();
		assertEquals(1, saved.length);
		assertEquals(8, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	/** Holds a finger on the loaded picture of the preview's first page. */
	private static void longPress(ImagePreviewActivity preview) throws Exception {
		// Child 0 of the pager is the first page's picture; it has to hold a drawable before a
		// press can be detected on it.
		ImageView photo = (ImageView) ((ViewGroup) preview.findViewById(R.id.view_pager)).getChildAt(0);
		Backend.await(() -> photo.getDrawable() != null);
		long t = SystemClock.uptimeMillis();
		// Sends only ACTION_DOWN, with no up event, so that idling for 1000 ms lets the view's
		// long-press handling fire.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4, 4, 0));
		Backend.idle(1000);
	}

	/** Taps row of the list dialog the screen shows; returns the screen it starts for a result, if any. */
	private static ShadowActivity.IntentForResult pick(FragmentActivity screen, int row) throws Exception {
		// A null fragment fails instanceof, so this also waits for the dialog to exist, not just
		// for its type.
		Backend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ListDialog);
		ListView list = (ListView) screen.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.list);
		list.performItemClick(null, row, row);
		// Returns null when the tapped row started nothing for a result.
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	private static String picture(String folder, int n) throws Exception {
		// Each folder name becomes a directory under the cache directory, and the returned path is
		// what MediaRows serves as _data.
		File dir = new File(WorkApp.getInstance().getCacheDir(), folder);
		dir.mkdirs();
		File file = new File(dir, "p" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The phone's media store: the test's pictures, newest first. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Static and shared across tests, which is why the test clears it before adding its own
		 * paths.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the URI, projection, selection and sort order. Every path becomes one row in
			// list order, typed image/png.
			MatrixCursor rows = new MatrixCursor(new String[] {"_data", "mime_type"});
			for (String path : paths) {
				rows.addRow(new Object[] {path, "image/png"});
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

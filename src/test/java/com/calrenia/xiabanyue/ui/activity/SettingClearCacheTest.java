/*
 * Puts one entry into the main disk cache of Fresco's image pipeline. It then opens settings from
 * the home drawer and confirms clear cache. The test ends once the key is no longer in the cache.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings' clear cache, from the home menu: the image caches are emptied. */
@RunWith(RobolectricTestRunner.class)
public class SettingClearCacheTest {

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		Accounts.signUp("13815000801");
		// The entry is written straight into the cache with three bytes, so there is something for
		// clear cache to remove.
		DiskStorageCache images = ImagePipelineFactory.getInstance().getMainDiskStorageCache();
		SimpleCacheKey key = new SimpleCacheKey("http://img.example/avatar.jpg");
		images.insert(key, out -> out.write(new byte[]{1, 2, 3}));
		assertTrue(images.hasKey(key));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		// Row 9 of the drawer starts SettingActivity; the view may be null for the list's click
		// listener.
		menu.performItemClick(null, 9, 9);
		Intent open = shadowOf(home).getNextStartedActivity();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		settings.findViewById(R.id.mLl_setting_clear_cache).performClick();
		// The confirm dialog is added through the main looper, so the looper is idled before the
		// fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment confirm = settings.getSupportFragmentManager().findFragmentByTag("dialog");
		confirm.getView().findViewById(R.id.ok).performClick();
		// The removal is awaited rather than asserted at once, because clearing need not finish
		// within the click.
		Backend.await(() -> !images.hasKey(key));
	}
}

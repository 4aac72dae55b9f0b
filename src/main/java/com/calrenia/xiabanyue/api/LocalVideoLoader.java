/*
 * Lists the local video album on a background thread started by VideoManager.loadLocalVideos. Each
 * .mp4 file becomes a VideoModel of type 1, and the sorted list is posted as what 9001.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LocalVideoLoader implements Runnable {
	final VideoManager api;
	final Context context;
	final Handler handler;

	LocalVideoLoader(VideoManager api, Context context, Handler handler) {
		this.api = api;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		List<VideoModel> videos = new ArrayList<VideoModel>();

		String path = StorageUtils.getVideoAlbumDir(context);
		LogUtils.d("path:" + path);

		File dir = new File(path);
		File[] files = dir.listFiles();
		for (File file : files) {
			// Only names ending in .mp4 are kept, so the thumbnail .jpg files beside them are
			// skipped.
			if (!file.getName().endsWith(".mp4")) {
				continue;
			}
			VideoModel vide = new VideoModel();
			vide.setType(1);
			vide.setVideoPath(file.getAbsolutePath());
			// The thumbnail is expected beside the video under the same name: /a/clip.mp4 gives
			// /a/clip.jpg. String.replace changes every ".mp4" in the path, not just the suffix.
			vide.setThumbnailPath(file.getAbsolutePath().replace(".mp4", ".jpg"));
			vide.setCreateTime(file.lastModified());
			LogUtils.d("file:" + vide.toString());
			videos.add(vide);
		}
		// The order comes from VideoModel's natural ordering.
		Collections.sort(videos);

		// A directory with no .mp4 files still posts 9001, with an empty list.
		api.sendMessage(handler, 9001, videos);
	}
}

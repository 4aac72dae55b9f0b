/*
 * Deletes a video's thumbnail and then its video file on a background thread started by
 * VideoManager.deleteVideo, then posts what 9002.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.VideoModel;

import java.io.File;

class VideoDeleter implements Runnable {
	final VideoManager api;
	final VideoModel video;
	final Handler handler;

	VideoDeleter(VideoManager api, VideoModel video, Handler handler) {
		this.api = api;
		this.video = video;
		this.handler = handler;
	}

	@Override
	public void run() {
		File thumbnailFile = new File(video.getThumbnailPath());
		if (thumbnailFile.exists()) {
			thumbnailFile.delete();
		}
		File videoFile = new File(video.getVideoPath());
		if (videoFile.exists()) {
			videoFile.delete();
		}
		// 9002 is posted whether or not either file existed beforehand.
		api.sendWhat(handler, 9002);
	}
}

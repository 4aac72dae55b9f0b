/*
 * Runs one ffmpeg compression on its own thread, started by VideoManager.compressVideo. It picks
 * the mode and width from the high flag, and leaves the outcome to CompressShellCallback, which
 * reads this task's paths and handler.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.ffmpeg.android.FfmpegController;

class VideoCompressTask implements Runnable {
	final VideoManager api;
	final Context context;
	final boolean high;
	final String videoPath;
	final String targetPath;
	final Handler handler;

	VideoCompressTask(VideoManager api, Context context, boolean high, String videoPath, String targetPath,
			Handler handler) {
		this.api = api;
		this.context = context;
		this.high = high;
		this.videoPath = videoPath;
		this.targetPath = targetPath;
		this.handler = handler;
	}

	@Override
	public void run() {
		LogUtils.d("Start compressing");
		try {
			// The app's data directory is handed to FfmpegController as its work folder.
			File workFolder = new File(context.getApplicationInfo().dataDir);

			FfmpegController controller = new FfmpegController(context, workFolder);
			// By default the mode is 1 and the width 0; with high set they become mode 2 and width
			// 400.
			int mode = 1;
			int width = 0;
			if (high) {
				mode = 2;
				width = 400;
			}

			// The result arrives later through CompressShellCallback, which posts 9006 with
			// targetPath or posts 9007.
			controller.compress_clipVideo(videoPath, targetPath, mode, width, 0, new CompressShellCallback(this));
		} catch (Exception e) {
			// A failure here is reported as 9007, as a failed compression is.
			e.printStackTrace();
			handler.sendEmptyMessage(9007);
		}
	}
}

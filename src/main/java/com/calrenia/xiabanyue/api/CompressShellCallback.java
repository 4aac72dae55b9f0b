/*
 * Receives ffmpeg shell output and the exit code for a VideoCompressTask and reports the result to
 * that task's handler. Output lines are only logged.
 */
package com.calrenia.xiabanyue.api;

import android.os.Message;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.ffmpeg.android.ShellUtils;

class CompressShellCallback implements ShellUtils.ShellCallback {
	final VideoCompressTask task;

	CompressShellCallback(VideoCompressTask task) {
		this.task = task;
	}

	@Override
	public void shellOut(String msg) {
		LogUtils.d(msg);
	}

	@Override
	public void processComplete(int exitValue) {

		// A nonzero exit code posts 9007 and leaves both files untouched.
		if (exitValue != 0) {
			LogUtils.d("Video compress failure");
			task.handler.sendEmptyMessage(9007);
			return;
		}
		File target = new File(task.targetPath);
		// Success also needs the target file to exist. Only then is the source video deleted and
		// 9006 posted with the target path as obj; a zero exit with no target still posts 9007.
		if (target.exists()) {
			File source = new File(task.videoPath);
			source.delete();
			LogUtils.d("Delete original file " + task.videoPath);
			Message msg = task.handler.obtainMessage();
			msg.what = 9006;
			msg.obj = task.targetPath;
			task.handler.sendMessage(msg);
			LogUtils.d("Video compress success");
		} else {
			LogUtils.d("Compress failure");
			task.handler.sendEmptyMessage(9007);
		}
	}
}

/*
 * Single entry point for video work. Local listing, deletion and compression each run on a new
 * Thread and report back through the given Handler, while upload and the user video list go
 * through BaseApi's network path. Replies are handled by VideoUploadHandler and VideoListHandler.
 */
package com.calrenia.xiabanyue.api;

import android.content.Context;
import android.os.Handler;

import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 视频接口
 */
public class VideoManager extends BaseApi {

	/**
	 * Created eagerly when the class loads, and the private constructor keeps it the only
	 * instance.
	 */
	private static VideoManager instance = new VideoManager();

	private VideoManager() {
	}

	public static VideoManager getInstance() {
		return instance;
	}

	/**
	 * 加载
	 */
	public void loadLocalVideos(Context context, final Handler handler) {
		// Each call starts a new thread, so overlapping calls scan the directory concurrently and
		// each posts its own 9001.
		new Thread(new LocalVideoLoader(this, context, handler)).start();
	}

	/**
	 * 删除
	 */
	public void deleteVideo(Context context, VideoModel vide, final Handler handler) {
		new Thread(new VideoDeleter(this, vide, handler)).start();
	}

	/**
	 * 压缩视频
	 *
	 * @param high
	 *            为 true 时压缩模式为 2，宽度为 400
	 */
	public void compressVideo(Context context, String videoPath, boolean high, Handler handler) {
		LogUtils.d("Original video file=>" + videoPath);
		// The target name is derived from the source name: /v/clip.mp4 becomes /v/clip_s.mp4.
		String targetPath = videoPath.replace(".mp4", "_s.mp4");
		LogUtils.d("Compressed video file=>" + targetPath);
		new Thread(new VideoCompressTask(this, context, high, videoPath, targetPath, handler)).start();
	}

	/**
	 * 上传
	 */
	public void uploadVideo(File video, Handler handler) {
		try {
			// The file is posted to URL_BASE plus /uploadVideo, and VideoUploadHandler turns the
			// reply into 9003, 1004, 1005 or 1002.
			uploadFile(RequestUrl.URL_BASE + "/uploadVideo", video, handler, new VideoUploadHandler(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * 获取用户视频列表
	 */
	public void getUserVideos(String userCode, Handler handler) {
		try {
			JSONObject data = new JSONObject();
			data.put("userCode", userCode);

			// The userCode data and the /usercenter/getVideo path go to RequestParams.buildParams.
			// The JSON it returns is posted to URL_BASE, and the reply reaches VideoListHandler.
			JSONObject request = RequestParams.buildParams("/usercenter/getVideo", data);
			postRequest(request, handler, new VideoListHandler(this, handler));

		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}
}

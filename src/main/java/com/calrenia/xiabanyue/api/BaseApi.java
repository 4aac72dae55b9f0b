/*
 * Base of the API singletons: it queues JSON and file-upload POSTs through RequestManager and
 * turns their outcomes into Android Handler messages. postRequest and postRequestNew send to
 * RequestUrl.URL_BASE or URL_BASE_NEW. On success a listener hands the reply text to a
 * ResponseCallback, which parses it and calls back into sendMessage or sendWhat; on an HTTP
 * failure the error listener posts what 1002 with the VolleyError. uploadFile and uploadFiles
 * follow the same path with upload request types. An exception while building or queuing a request
 * is posted as what 1003 with its message.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrenia.xiabanyue.ui.WeakHandler;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class BaseApi {

	/**
	 * Receives the raw reply body as a string. The implementations in this package parse it with
	 * Gson and choose which message to post.
	 */
	public interface ResponseCallback {

		public void onResponse(String response);
	}

	/**
	 * Posts a message that carries only its what code, with obj left null.
	 */
	protected void sendWhat(Handler handler, int what) {
		sendMessage(handler, what, null);
	}

	/**
	 * Does nothing when handler is null, so a caller that passed no handler gets no notification.
	 * A null obj is not assigned, which leaves the field as it came from obtainMessage.
	 */
	protected void sendMessage(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			if (obj != null) {
				msg.obj = obj;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts what 1003 with the text, which is itself null when the caught exception had no
	 * message.
	 */
	protected void sendError(Handler handler, String message) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 1003;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Queues a POST that uploads one file to the given URL. HTTP failures reach the handler as
	 * 1002 through FileErrorListener, and the reply body goes to callback.
	 */
	protected void uploadFile(String url, File file, final Handler handler, final ResponseCallback callback) {
		try {
			LogUtils.d("url=>" + url);

			AvatarUploadRequest request = new AvatarUploadRequest(this, Method.POST, url, null, new FileErrorListener(this, handler), file, callback);

			// Only a WeakHandler supplies a tag for RequestManager; any other handler, or no
			// handler, queues the request with a null tag. The same choice is repeated in the
			// methods below.
			if (handler != null) {
				if (handler instanceof WeakHandler) {
					WeakHandler weakHandler = (WeakHandler) handler;
					RequestManager.addFileRequest(request, weakHandler.getTag());

				} else {
					RequestManager.addFileRequest(request, null);
				}

			} else {
				RequestManager.addFileRequest(request, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * Like uploadFile, but sends a list of files together with title, content and sort, and
	 * reports HTTP failures through ErrorResponseListener.
	 */
	protected void uploadFiles(String title, String content, int sort, String url, List<File> files, Handler handler, ResponseCallback callback) {
		try {
			PostUploadRequest request = new PostUploadRequest(this, Method.POST, url, null, new ErrorResponseListener(this, handler), files, sort, title, content, callback);

			if (handler != null) {
				if (handler instanceof WeakHandler) {
					WeakHandler weakHandler = (WeakHandler) handler;
					RequestManager.addFileRequest(request, weakHandler.getTag());

				} else {
					RequestManager.addFileRequest(request, null);
				}

			} else {
				RequestManager.addFileRequest(request, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * The body always goes to the fixed URL_BASE, with no per-call path. A null jsonObject throws
	 * at the log line and is reported as what 1003.
	 */
	protected void postRequest(JSONObject jsonObject, final Handler handler, ResponseCallback callback) {
		try {
			LogUtils.d("baseurl = " + RequestUrl.URL_BASE);
			LogUtils.d("request = " + jsonObject.toString());
			//创建并加入到请求队列
			JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, RequestUrl.URL_BASE, jsonObject, new BaseJsonSuccessListener(this, callback), new BaseJsonErrorListener(this, handler));
			if (handler != null) {
				if (handler instanceof WeakHandler) {
					WeakHandler weakHandler = (WeakHandler) handler;
					RequestManager.addRequest(jsonRequest, weakHandler.getTag());

				} else {
					RequestManager.addRequest(jsonRequest, null);

				}

			} else {
				RequestManager.addRequest(jsonRequest, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendError(handler, e.getMessage());

		}
	}

	/**
	 * Same flow as postRequest, but aimed at URL_BASE_NEW and wired to NewJsonSuccessListener and
	 * NewJsonErrorListener.
	 */
	protected void postRequestNew(JSONObject jsonObject, final Handler handler, ResponseCallback callback) {
		try {
			LogUtils.d("baseurl = " + RequestUrl.URL_BASE_NEW);
			LogUtils.d("request = " + jsonObject.toString());
			//创建并加入到请求队列
			JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, RequestUrl.URL_BASE_NEW, jsonObject, new NewJsonSuccessListener(this, callback), new NewJsonErrorListener(this, handler));
			if (handler != null) {
				if (handler instanceof WeakHandler) {
					WeakHandler weakHandler = (WeakHandler) handler;
					RequestManager.addRequest(jsonRequest, weakHandler.getTag());

				} else {
					RequestManager.addRequest(jsonRequest, null);

				}

			} else {
				RequestManager.addRequest(jsonRequest, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendError(handler, e.getMessage());

		}
	}
}

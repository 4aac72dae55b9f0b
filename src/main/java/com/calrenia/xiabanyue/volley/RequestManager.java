/*
 * Keeps two application-wide Volley request queues: one built with Volley's default network stack,
 * and one built with MultiPartStack for file requests. init must run once before any other call.
 * The getters throw IllegalStateException when it has not run, while the add and cancel methods
 * use the queues with no null check. Requests are tagged as they are added, so cancelAll or
 * cancelFile can later drop every queued request that shares that tag.
 */
package com.calrenia.xiabanyue.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calrenia.xiabanyue.volley.request.MultiPartStack;

public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static RequestQueue mFileRequestQueue;

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// The second queue passes MultiPartStack as the network stack, so only requests added
		// through addFileRequest go through it.
		mFileRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
	}

	/**
	 * 
	 * @Title:getRequestQueue
	 * @Description: 获取公共消息队列
	 * @return RequestQueue
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
	
	/**
	 * 
	 * @Title:getFileRequestQueue
	 * @Description: 获取文件消息池
	 * @return RequestQueue
	 */
	public static RequestQueue getFileRequestQueue() {
		if (mFileRequestQueue != null) {
			return mFileRequestQueue;
		} else {
			throw new IllegalStateException("mFileRequestQueue not initialized");
		}
	}

	/**
	 * 
	 * @Title: addRequest @Description: 添加请求到消息池 @param request @param tag
	 */
	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		// Every request's own policy is replaced with a 10000 ms timeout, 0 retries and a backoff
		// multiplier of 1.0, so a slow call fails after a single 10 s attempt instead of being
		// resent.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mRequestQueue.add(request);
	}
	
	
	/**
	 * Unlike addRequest, this sets no retry policy, so a file request keeps whatever policy it
	 * already carries.
	 */
	public static void addFileRequest(Request<?> request, Object tag){
		if (tag != null) {  
            request.setTag(tag);  
          }
		mFileRequestQueue.add(request);
	}
	
	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
	
	public static void cancelFile(Object tag) {
		mFileRequestQueue.cancelAll(tag);
	}
}

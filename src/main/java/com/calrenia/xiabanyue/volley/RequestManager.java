package com.calrenia.xiabanyue.volley;

import android.content.Context;

import com.a.a.toolbox.m;
import com.a.a.e;
import com.a.a.n;
import com.a.a.p;
import com.calrenia.xiabanyue.volley.request.MultiPartStack;

public class RequestManager {

	private static p mRequestQueue;
	private static p mFileRequestQueue;

	public static void init(Context context) {
		mRequestQueue = m.a(context);
		mFileRequestQueue = m.a(context, new MultiPartStack());
	}

	/**
	 * 
	 * @Title:getRequestQueue
	 * @Description: 获取公共消息队列
	 * @return RequestQueue
	 */
	public static p getRequestQueue() {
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
	public static p getFileRequestQueue() {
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
	public static void addRequest(n<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		request.setRetryPolicy(new e(10000, 0, 1.0f));
		mRequestQueue.a(request);
	}
	
	
	public static void addFileRequest(n<?> request, Object tag){
		if (tag != null) {  
            request.setTag(tag);  
          }
		mFileRequestQueue.a(request);
	}
	
	public static void cancelAll(Object tag) {
		mRequestQueue.a(tag);
	}
	
	public static void cancelFile(Object tag) {
		mFileRequestQueue.a(tag);
	}
}

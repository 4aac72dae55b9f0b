/*
 * A Volley request that carries multipart uploads and decodes the reply body as text for a string
 * listener; subclasses supply the uploads MultiPartRequest asks for.
 */
package com.calrenia.xiabanyue.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request whose string fields and files MultiPartStack sends as multipart/form-data; the reply is a string.
 */
public abstract class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> mListener;

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header and defaults to UTF-8 when none is
			// named; an unsupported name falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Cache headers are parsed, so Volley's caching treats this reply like any other.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener is allowed; the reply is then dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}

/*
 * Sends Volley requests over HttpURLConnection. Requests that implement MultiPartRequest get a
 * multipart/form-data POST body written by hand; every other request goes to HurlStack unchanged.
 * For a multipart request it copies the headers, streams each string field and then each file as a
 * part between fixed boundaries, writes the closing boundary, and wraps the status, body and
 * headers into an Apache HttpResponse for Volley to parse. writePartHeader writes each part's
 * preamble and copy moves the bytes.
 */
package com.calrenia.xiabanyue.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The stack of the file queue: a MultiPartRequest goes out as multipart/form-data with its string fields and
 * files, any other request as HurlStack sends it.
 */
public class MultiPartStack extends HurlStack {

	/**
	 * The boundary must not appear inside any field value or file content, because the body is
	 * split into parts on it.
	 */
	private static final String BOUNDARY = "----MultiPartStack7d4a6d158c9";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// createConnection comes from HurlStack; the method is set to POST whatever the request's
		// own method is.
		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// Request headers are added first and additionalHeaders after, both with add, so a name
		// present in both keeps both values; Content-Type is then set, which replaces any earlier
		// value.
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = connection.getOutputStream();
		// All string fields are written before any file, with map iteration order deciding the
		// order inside each group; a null map is skipped.
		Map<String, String> strings = multiPart.getStringUploads();
		if (strings != null) {
			for (Map.Entry<String, String> field : strings.entrySet()) {
				writePartHeader(out, field.getKey(), null);
				// String.valueOf turns a null field value into the text null rather than failing.
				out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
				out.write("\r\n".getBytes());
			}
		}
		Map<String, File> files = multiPart.getFileUploads();
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				writePartHeader(out, file.getKey(), file.getValue().getName());
				// Each file is streamed through an 8 KB buffer, so it is never held whole in
				// memory; the part name is the map key and the filename is the file's own name.
				InputStream in = new FileInputStream(file.getValue());
				copy(in, out);
				in.close();
				// Each part body ends with CRLF before the next boundary line.
				out.write("\r\n".getBytes());
			}
		}
		// The closing boundary carries the trailing double dash that marks the end of the body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes());
		out.close();

		// getResponseCode waits for the server's answer; by then the body written above has been
		// sent.
		int code = connection.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(new ProtocolVersion("HTTP", 1, 1), code,
				connection.getResponseMessage());
		BasicHttpEntity entity = new BasicHttpEntity();
		// Status 400 and above reads the error stream, which can be null, so the null check below
		// leaves the entity empty instead of throwing.
		InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (body != null) {
			copy(body, bytes);
			body.close();
		}
		// The whole body is buffered, so the entity has an exact length and can be read after the
		// connection's stream is closed.
		entity.setContent(new java.io.ByteArrayInputStream(bytes.toByteArray()));
		entity.setContentLength(bytes.size());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		// The null key holds the status line and is skipped; for a repeated header only its first
		// value is kept.
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

	/**
	 * Writes the boundary line and a Content-Disposition with the field name. A given fileName
	 * adds the filename and an octet-stream type; a null one gives plain UTF-8 text. The closing
	 * blank line starts the part body.
	 */
	private static void writePartHeader(OutputStream out, String name, String fileName) throws IOException {
		StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			head.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: application/octet-stream");
		} else {
			head.append("\r\nContent-Type: text/plain; charset=UTF-8");
		}
		out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
	}

	/**
	 * Copies until end of stream without closing either side; the caller owns both streams.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}

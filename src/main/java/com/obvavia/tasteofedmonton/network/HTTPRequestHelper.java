package com.obvavia.tasteofedmonton.network;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP requests that answer a Bundle: the status under STATUSCODE, -1 when the server can't be
 * reached. It never throws.
 */
public class HTTPRequestHelper {
	public static final String STATUSCODE = "STATUSCODE";
	private static final String TAG = "HTTPRequestHelper";
	private static final int TIMEOUT_MS = 15000;

	/**
	 * POSTs the parameters URL-encoded, with the headers (but Content-Length, which the body
	 * sets) and, when a user is given, basic authentication.
	 */
	public Bundle performPostResponse(String url, String user, String password, Map<String, String> headers,
			Map<String, String> params) {
		Bundle response = new Bundle();
		// Set first so that any failure before a response leaves -1.
		response.putInt(STATUSCODE, -1);
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Pairs are joined by '&' with key and value encoded as UTF-8; {"a b": "c&d"}
				// gives "a+b=c%26d". A null value throws and the status stays -1.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			// Needed before getOutputStream to send a body.
			connection.setDoOutput(true);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Matched case-insensitively, so "content-length" is skipped too.
				if (!"Content-Length".equalsIgnoreCase(header.getKey())) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (user != null) {
				// NO_WRAP keeps the header on one line; user "u" and password "p" give "Basic
				// dTpw".
				connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
						(user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
			// The stream is closed before the response code is read.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An HTTP error status such as 404 is stored as is; only a failure to get any answer
			// leaves -1.
			response.putInt(STATUSCODE, connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.w(TAG, "No answer from " + url, e);
		}
		return response;
	}
}

/*
 * Adapts one java.net.HttpURLConnection to the MIDP HttpConnection calls, with each method
 * forwarding straight to the wrapped connection. The constructor only opens the connection object,
 * and nothing is sent until a stream or the response code is asked for.
 */
package com.belteria.android.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.io.HttpConnection;

/**
 * HttpConnection over java.net.HttpURLConnection. Redirects are handed to the caller, as on
 * MIDP: a 302 comes back as it is, with its Location header.
 */
public class AndroidURLConnection implements HttpConnection {

	private HttpURLConnection conn;

	public AndroidURLConnection(String url) throws IOException {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
	}

	public void setConnectTimeout(int ms) {
		conn.setConnectTimeout(ms);
	}

	public void close() {
		conn.disconnect();
	}

	public void setRequestMethod(String method) throws IOException {
		conn.setRequestMethod(method);
	}

	public void setRequestProperty(String key, String value) {
		conn.setRequestProperty(key, value);
	}

	public OutputStream openOutputStream() throws IOException {
		// getOutputStream throws unless doOutput is set first, so it is set here instead of being
		// left to the caller.
		conn.setDoOutput(true);
		return conn.getOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return conn.getInputStream();
	}

	/**
	 * Sends the request if it has not been sent yet, so the method and request properties must be
	 * set before this call.
	 */
	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	public String getHeaderField(String name) {
		return conn.getHeaderField(name);
	}

	public String getType() {
		return conn.getContentType();
	}
}

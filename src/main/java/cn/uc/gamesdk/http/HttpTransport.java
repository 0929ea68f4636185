/*
 * Shared contract for the HTTP clients, which also report a request id and a response id. Each
 * default method calls its partner under the other name, so an implementation must override at
 * least one method of every pair.
 */
package cn.uc.gamesdk.http;

import java.util.HashMap;

/**
 * http客户端。两个实现各用一组方法名，另一组名字转到它们上面。
 */
public interface HttpTransport {

	String getRequestId();

	String getResponseId();

	default int getStatusCode() {
		return getStatusCode2();
	}

	default int getStatusCode2() {
		return getStatusCode();
	}

	default String get(String url, HashMap<String, String> params, String charset) {
		return getRequest(url, params, charset);
	}

	default String getRequest(String url, HashMap<String, String> params, String charset) {
		return get(url, params, charset);
	}

	default String post(String url, HashMap<String, String> params, String charset) {
		return postRequest(url, params, charset);
	}

	default String postRequest(String url, HashMap<String, String> params, String charset) {
		return post(url, params, charset);
	}
}

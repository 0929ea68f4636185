/*
 * Runs HTTP traffic off the caller's thread in two modes. addOpenConnect starts a one-shot thread
 * that sends a check message to a server's HTTP URL and records connResult 1 on success or 2 on
 * failure. addHttpSend keeps one shared worker holding a single pending request; it refuses new
 * work while one is pending, and the worker waits on its own monitor until a request arrives or
 * closeHttpThread stops it. Each request is retried once through the other proxy while no
 * connection has succeeded yet. It is then flagged IS_RESPONSE_RECEIVED and the slot cleared.
 */
package com.hz.net;

import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.uc.HttpClient;

public class HttpThread implements Runnable {
	private static final byte TYPE_NONE = -1;
	private static final byte TYPE_OPEN_CONNECT = 0;
	private static final byte TYPE_SEND_REQUEST = 1;
	private static HttpThread sendHttpThread = null;

	HttpRequest request;
	ServerInfo serverInfo;
	byte type = TYPE_NONE;

	private boolean isRunning = true;
	private boolean sleeping = false;

	public HttpThread() {
	}

	/**
	 * Notifies only while the worker is inside wait, as marked by sleeping.
	 */
	public synchronized void notifyMe() {
		if (sleeping) {
			notify();
		}
	}

	public static void closeHttpThread() {
		if (sendHttpThread != null) {
			// isRunning is cleared before the notify so the woken loop returns; dropping the
			// static makes the next addHttpSend start a new worker.
			sendHttpThread.isRunning = false;
			sendHttpThread.notifyMe();
			sendHttpThread = null;
		}
	}

	public static void addOpenConnect(ServerInfo _serverInfo) {
		HttpThread httpThread = new HttpThread();
		httpThread.serverInfo = _serverInfo;
		httpThread.type = TYPE_OPEN_CONNECT;
		Thread thread = new Thread(httpThread);
		thread.start();
	}

	public static boolean addHttpSend(HttpRequest request) {
		if (sendHttpThread == null) {
			sendHttpThread = new HttpThread();
			sendHttpThread.request = request;
			sendHttpThread.type = TYPE_SEND_REQUEST;
			Thread thread = new Thread(sendHttpThread);
			thread.start();
		} else {
			// One-slot queue: false means the previous request is still being handled and the
			// caller must try again later.
			if (sendHttpThread.request != null) {
				return false;
			} else {
				sendHttpThread.request = request;
				sendHttpThread.notifyMe();
			}
		}
		return true;
	}

	public void run() {
		switch (type) {
		case TYPE_OPEN_CONNECT:
			try {
				doOpenConnect();
			} catch (Exception e) {
			}
			break;
		case TYPE_SEND_REQUEST:
			logicSendRequest();
			break;
		default:
			break;
		}
	}

	private final void logicSendRequest() {
		while (isRunning) {
			synchronized (this) {
				// Looping guards against wakeups with no request; a close during the wait ends the
				// thread.
				while (request == null && isRunning) {
					try {
						sleeping = true;
						wait();
						sleeping = false;
					} catch (Exception e) {
					}
					if (!isRunning) {
						return;
					}
				}
			}
			if (request != null) {
				doHttpRequest(false);
			}
		}
	}

	private final boolean doOpenConnect() {
		// Skipped when a socket connection already exists; serverInfo is cleared so a later run
		// does nothing.
		if (serverInfo != null && MsgHandler.socketConn == null) {
			boolean isSucuess = doHttpOpen(serverInfo.httpUrl);
			if (isSucuess) {
				serverInfo.connResult = 1;
			} else {
				serverInfo.connResult = 2;
			}
			serverInfo = null;
		}
		return true;
	}

	private final boolean doHttpOpen(String httpUrl) {
		MsgHandler.loadingText = "尝试连接2,请耐心等候...";
		MsgHandler.waitingStartTime = System.currentTimeMillis();
		Message msg = MsgHandler.createCheckHttpMsg();
		HttpRequest httpRequest = MsgHandler.getHttpSendURL(httpUrl, msg);
		// The check always starts with the proxy on and a short timeout.
		HttpConnector.proxy = true;
		httpRequest.setTabStatus(true, HttpRequest.IS_SHORT_TIME_OUT);
		request = httpRequest;
		doHttpRequest(true);
		return httpRequest.responseCode == 200;
	}

	private final boolean doHttpRequest(boolean isCheckSocket) {
		if (request != null) {
			sendRequest();
			if (request.responseCode == 200) {
				HttpConnector.setConnSucess();
			} else {
				if (!HttpConnector.isConnSucess) {
					boolean isResend = true;
					// During the open check, a socket connection that appeared meanwhile cancels
					// the proxy retry.
					if (isCheckSocket && MsgHandler.socketConn != null) {
						isResend = false;
					}
					if (isResend) {
						HttpConnector.changeProxy();
						MsgHandler.loadingText = "切换代理("
								+ (HttpConnector.proxy ? "开" : "关")
								+ "),请耐心等候...";
						MsgHandler.waitingStartTime = System.currentTimeMillis();
						sendRequest();
					}
				}
			}
			if (request.isTabStatus(HttpRequest.IS_UC_REQUEST)) {
				// A UC request whose reply arrived but is not JSON is sent once more.
				if (request.response != null
						&& !HttpClient.isJsonString(request.response)) {
					sendRequest();
				}
			}
			// Set only after every retry, so anyone polling the flag sees the final response;
			// clearing request frees the slot for addHttpSend.
			request.setTabStatus(true, HttpRequest.IS_RESPONSE_RECEIVED);
			request = null;
		}
		return true;
	}

	private final void sendRequest() {
		if (request != null) {
			if (request.isTabStatus(HttpRequest.IS_POST)) {
				HttpConnector.postHttpRequest(request, request.postData);
			} else {
				HttpConnector.sendHttpRequest(request, false);
			}
		}
	}
}

/*
 * Runs one background thread that sends queued HTTP GET requests one at a time, oldest first, and
 * collects the completed ones for the game loop. doSend appends to requestQueue and wakes the
 * thread. run sends the head request through sendHttpRequest. On code 200 it moves the request to
 * result and dequeues it; otherwise it leaves the request at the head to be retried after a
 * growing pause. getResponses drains result, parsing each request into messages. The static
 * counters, proxy flag and BUFFER are shared by every call, and the one-shot postHttpRequest uses
 * its own static retry counter.
 */
package com.hz.net;

import com.hz.GameMIDlet;
import com.hz.common.Tool;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.ui.UIHandler;
import com.belteria.android.io.AndroidURLConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 功能:  网络请求发送和结果处理
 */
public class HttpConnector implements Runnable {

    /** 缓冲区大小 */ 
    public static final int BUFFER_SIZE = 256;
    /** 每次发送数据时的重试次数*/ 
    public static final int HTTP_RETRY_TIME = 5; 
    /** 是否重复发送测试*/ 
    public static boolean repeatSendTest = false; 
    /** 是否连接成功*/ 
    public static boolean isConnSucess = false; 
    /** 是否代理*/ 
    public static boolean proxy = false; 
    /** 发送计数器*/
    public static byte sendCounter = 0; 
    /** 连接错误计数器*/ 
    public static byte errorCounter = 0; 
    /** Http头部的referer字段*/ 
    public static String referer = ""; 
    /** 缓冲区*/
    public static byte[] BUFFER = new byte[BUFFER_SIZE]; 
    /** POST请求的重发计数器*/
    private static byte postSendCounter = 0; 

    /** 线程是否在等待*/
    private boolean sleeping = false; 
    /** 线程运行标志*/ 
    public boolean isRunning = true; 
    /** 结果队列*/ 
    public Vector result = new Vector(); 
    /** 请求队列*/ 
    public Vector requestQueue = new Vector(); 
    /** 随机数生成器*/
    Random random = new Random();

	/** 连接成功设置*/
    public static void setConnSucess() {
        // Once set, changeProxy no longer toggles, so the proxy choice in use at that point stays
        // fixed.
        isConnSucess = true;
    }

    /** 代理变更*/
    @SuppressWarnings("static-access")
	public static void changeProxy() {
        // 原先是没有成功，切换代理
        if (!HttpConnector.isConnSucess) {
            // Flips between direct and gateway mode only while no connection has yet succeeded.
            HttpConnector.proxy = !HttpConnector.proxy;
        }
    }

    /** 构造函数*/
    public HttpConnector() {
        // The worker thread starts as soon as the object is built, and it waits at once because
        // the queue is empty.
        HttpConnector.errorCounter = 0; 
        Thread r = new Thread(this); 
        r.start(); 
    }

    /**
     * 发送Http请求
     * @param request 请求
     */ 
    public void doSend(HttpRequest request) {
        // Requests without a URL are dropped silently and never reach result.
        if (request == null || request.url == null) { 
            return;
        } else {
            requestQueue.addElement(request);
            notifyMe();
        }
    }

    /**
     * 让线程运行
     */ 
    public synchronized void notifyMe() {
        // Notifies only when run has marked itself waiting inside its synchronized block.
        if (sleeping) {
            this.notify();
        }
    }

    /**
     * 获取回应消息
     * @return 消息数组
     */ 
    public Message[] getResponses() {
        // Returns null when nothing is waiting. Otherwise the messages of all requests are
        // returned in result order. For example, batches of 2 then 3 messages give an array of 5,
        // with the first two copied into the grown array.
        Message[] msgList = null; 
        Message[] responseList;
        HttpRequest request;
        synchronized (result) {
            if (!result.isEmpty()) {
                int offsetIndex = 0; 
                for (int i = 0; i < result.size(); i++) {
                    request = (HttpRequest) result.elementAt(i);
                    responseList = request.parse();
                    if (responseList != null && responseList.length > 0) { 
                        Message[] newList = new Message[offsetIndex + responseList.length]; 
                        // 保留之前请求已取得的消息
                        if (msgList != null) {
                            System.arraycopy(msgList, 0, newList, 0, offsetIndex);
                        }
                        msgList = newList;
                        int index = 0; 
                        while (index < responseList.length && offsetIndex < msgList.length) { 
                            msgList[offsetIndex] = responseList[index]; 
                            offsetIndex++;
                            index++; 
                        } 
                    }
                } 
                // Every finished request is discarded here, including those whose parse returned
                // nothing.
                result.removeAllElements();
            } 
        } 
        return msgList;
    }

    /**
     * 是否繁忙
     * @return 是否
     */ 
    public boolean isBusy() { 
        // Stays true while a failing request is still at the head of the queue.
        return !requestQueue.isEmpty(); 
    }

    /** 
     * 是否在返回队列中
     * @param request
     * @return 是否
     */ 
    public boolean isInResult(HttpRequest request) { 
        if (request == null) { 
            return false;
        } 
        return result.contains(request);
    }

    /**
     * Returns 0 when range is 0, and otherwise the absolute remainder, which is in 0 to range - 1
     * for a positive range.
     */
    int rand(int range) {
		return (range == 0) ? 0 : Math.abs(random.nextInt() % range);
    }

    /**  
     * 线程
     */ 
    public void run() { 
        // The request stays in requestQueue until it succeeds, or until the error limit clears the
        // whole queue.
        HttpRequest request = null; 
        while (isRunning) { 
            synchronized (this) {
                while (requestQueue.size() == 0) {
                    try {
                        sleeping = true; 
                        this.wait();
                        sleeping = false; 
                    } catch (Exception e) { 
                    }
                    // Checked after each wake-up, so setting isRunning to false and calling
                    // notifyMe ends the thread while it is idle.
                    if (!isRunning) {
                        return;
                    }
                }
            } 
            if (requestQueue.size() != 0) {
                request = (HttpRequest) requestQueue.elementAt(0); 
                sendHttpRequest(request, false);
                // Any final code other than 200 counts as failure, including 99 for exceptions and
                // a 302 left after too many redirects.
                if (request != null && request.responseCode != 200) { 
                	
                    // errorCounter is advanced inside sendHttpRequest, not here. Once it reaches
                    // 5, every pending request is discarded and the network error screen is shown.
                    if (HttpConnector.errorCounter >= HTTP_RETRY_TIME) { 
						
                        // 如果重试次数大于等于5次，将请求列表里的所有信息删除，弹出错误提示框，等待用户的下一步决定
                        requestQueue.removeAllElements(); 
                        HttpConnector.errorCounter = 0;
                        
                        UIHandler.toNetWorkError(1); 
                    } else {
                        WorldMessage.addSystemChat("网络不稳定, 重发[" + HttpConnector.errorCounter + "]");
						
                        // The backoff doubles with each error: 200 << 1 is 400 ms, and 200 << 4 is
                        // 3200 ms.
                        Tool.sleep(200 << HttpConnector.errorCounter);
                    } 
                } else { 
                    // A successful request is published under the result lock that getResponses
                    // also holds. The receive tag and time are then updated.
                    if (request != null) { 
                        synchronized (result) {
                            result.addElement(request); 
                        } 
                        MsgHandler.msgReceiveTag = MsgHandler.MSG_RECEIVE_HTTP; 
                        MsgHandler.breakLineTime = System.currentTimeMillis();
                    } 
                    // The request is removed only after it is in result. The pause after it uses
                    // the same shift, usually 200 ms because a read body resets errorCounter.
                    try { 
                        requestQueue.removeElementAt(0);
                        Thread.sleep(200 << HttpConnector.errorCounter); 
                    } catch (Exception e) { 
                    } 
                } 
            } 
        } 
    }

    /**
     * 比较数据是否相等
     * @param data1
     * @param data2 
     * @return 是否
     */ 
    boolean equalData(byte[] data1, byte[] data2) { 
        // Two null arrays count as equal. Otherwise the lengths and every byte must match.
        if (data1 != null) { 
            if (data2 == null) { 
                return false;
            } 
            if (data1.length != data2.length) { 
                return false;
            } 
            for (int i = 0; i < data1.length; i++) {
                int x = data1[i]; 
                int y = data2[i]; 
                if (x != y) { 
                    return false;
                } 
            } 
        } else { 
            if (data2 != null) {
                return false;
            } 
        } 
        return true; 
    }

    /**
     * 发送Post Http
     * @param httpRequest 请求
     * @param postData 数据 
     */ 
    public static void postHttpRequest(HttpRequest httpRequest, byte[] postData) {
        // Sends postData as a raw octet-stream body. Any non-200 code retries recursively while
        // postSendCounter is at most 1, so there are at most 3 attempts, each on a new connection,
        // before giving up.
        if (postData == null || httpRequest == null) { 
            return;
        } 
        HttpConnection conn = null; 
        OutputStream os = null; 
        InputStream is = null; 
        String url = httpRequest.url; 
        try { 
            conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0"); 
            conn.setRequestProperty("Content-Type", "application/octet-stream"); 
            conn.setRequestProperty("Content-Length", String.valueOf(postData.length)); 
            os = conn.openOutputStream();
            os.write(postData); 
            os.flush(); 
            httpRequest.responseCode = conn.getResponseCode();
            if (httpRequest.responseCode != 200) { 
                // The counter is static, so an unfinished retry chain also affects the next call's
                // limit; it is reset on success, on final failure and on IOException.
                if (postSendCounter <= 1) { 
                    postSendCounter++; 
                    postHttpRequest(httpRequest, postData);
                } else {
                    postSendCounter = 0; 
                    conn.close();
                } 
            } else { 
                postSendCounter = 0; 
                is = conn.openInputStream(); 
                final byte[] bufferByte = new byte[1024]; 
                ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
                int lenth = 0;
                int index = 0;
                // The read loop fills the 1024-byte array at a rolling index, appends each chunk
                // as it arrives, and restarts at 0 once the array is full. It ends when read
                // returns -1.
                while ( (lenth = is.read(bufferByte, index, bufferByte.length - index)) >= 0 ) { 
                    baos.write(bufferByte, index, lenth);
                    index += lenth; 
                    if (index >= bufferByte.length){
                   		index = 0;
                    }
                } 
                httpRequest.response = baos.toByteArray();
                Tool.safeCloseInputStream(is);
                Tool.safeCloseOutputStream(os);	
            }
        } catch (IOException e) {
            // 99 is the local code for an I/O failure; callers see it as a non-200 result.
            httpRequest.responseCode = 99; 
            postSendCounter = 0;
        } finally { 
        	Tool.safeCloseInputStream(is);
        	Tool.safeCloseOutputStream(os);
        	if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
        } 
    }

    /**
     * 发送Http 
     * @param httpRequest 请求实体
     * @param isWappay 是否支付 
     */ 
    public static void sendHttpRequest(HttpRequest httpRequest, boolean isWappay) { 
		// Sends a GET and stores the code and body on httpRequest. It may change httpRequest.url
		// (scheme removed, or a redirect target), and it recurses for redirects and for a wrong
		// content type.
		if (httpRequest == null) {
			return;
		}
		final String head = "http://"; 
		HttpConnection conn = null; 
		InputStream in = null; 
		int responseCode; 
		int len = 0; 
		int index = 0;
		int total = 0;
		// The unmodified URL is kept so that the content-type retry starts again from it.
		String tempUrl = httpRequest.url;
		try { 
			if(httpRequest.url.startsWith(head)){
				httpRequest.url = httpRequest.url.substring(head.length());
			}
			String url; 
			if (HttpConnector.proxy) {// 是代理 
				int sub = httpRequest.url.indexOf('/'); 
				String tmp = GameMIDlet.instance.getAppProperty("wapGateway");
				String tt = httpRequest.url.substring(sub); 
				// Through the proxy, the request goes to the gateway named by the wapGateway
				// setting (host:port) with only the path. The real host is sent in X-Online-Host.
				url = head + tmp + tt; 
			} else { 
				url = head + httpRequest.url;
			}

			conn = (HttpConnection) Connector.open(url, Connector.READ, true);
			// Tab status 8 sets a 10-second connect timeout through the Android connection class.
			if (httpRequest.isTabStatus(8)) { 
				((AndroidURLConnection) conn).setConnectTimeout(10000); 
			}
			conn.setRequestMethod("GET");
			// 代理时设置原主机
			if (HttpConnector.proxy) {
				String ip = httpRequest.url.substring(0, httpRequest.url.indexOf('/'));
				conn.setRequestProperty("X-Online-Host", ip);
			}
			// Tab status 16 sends the ucapp user agent and a form content type, and later skips
			// the content-type check.
			if (httpRequest.isTabStatus(16)) {
				conn.setRequestProperty("User-Agent", "ucapp");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}

			responseCode = conn.getResponseCode();
			httpRequest.responseCode = responseCode;

			Thread.yield();

			// Codes other than 200 and 302 count one error and leave the code on the request for
			// run to see.
			if (responseCode != 200 && responseCode != 302) {
				HttpConnector.errorCounter++; 
				httpRequest.responseCode = responseCode;
				conn.close();
			} else {
				// 判断是否为302
				if (responseCode == 302) {
					// A redirect follows Location with isWappay true, so the target's body is read
					// whatever its type. Once errorCounter exceeds 2, it returns with code 302
					// still set, which run treats as a failure.
					String url302 = conn.getHeaderField("Location");
					HttpConnector.errorCounter++;
					if (errorCounter > 2) {
						return;
					}
					httpRequest.url = url302;
					sendHttpRequest(httpRequest, true);
					return;
				}
				// Bodies are read only when the type is missing or audio/midi, or on a redirect or
				// payment call. Any other type triggers one resend from the original URL, and a
				// second mismatch in a row sets code 99.
				String 	contentType = conn.getType(); 
				if (httpRequest.isTabStatus(16)) {
					contentType = null;
				}
				if (contentType == null || contentType.startsWith("audio/midi") || isWappay) {
					HttpConnector.errorCounter = 0; 
					// 用byte[]存放http返回数据
					in = conn.openInputStream(); 
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					// Same rolling-index read as postHttpRequest, but into the 256-byte static
					// BUFFER. The complete body is taken from the byte stream only when read
					// returns -1.
					while (len >= 0) {
						len = in.read(BUFFER, index, BUFFER_SIZE - index);
						if (len < 0) {
							httpRequest.response = baos.toByteArray();
							break;
						}
						baos.write(BUFFER, index, len);
						index += len; 
						if (index >= BUFFER_SIZE) {
							total += index; 
							index = 0;
						}
						Thread.yield();
					}
					baos.close();
				} else {
					// 返回类型不符时用原地址重发一次
					if (sendCounter >= 1) {
						sendCounter = 0;
						HttpConnector.errorCounter++;
						httpRequest.responseCode = 99;
						return;
					}
					sendCounter++;
					httpRequest.url = tempUrl;
					sendHttpRequest(httpRequest, false);
					return;
				} 
				// Cleared only after a body is read, so each new request gets its own single
				// content-type retry.
				sendCounter = 0;
			} 
		} catch (Exception e) { 
			// Any exception, including a failed cast or a bad URL, becomes code 99 and counts
			// toward the retry limit in run.
			HttpConnector.errorCounter++;
			httpRequest.responseCode = 99;
			sendCounter = 0;
		} finally {
			// Runs on every return path, including early returns after recursion, so the stream
			// and connection of each call are always released.
			Tool.safeCloseInputStream(in);

			if (conn != null) {
				try {
					conn.close(); 
				} catch (Exception e) {
				}
			}
		}

    }
}

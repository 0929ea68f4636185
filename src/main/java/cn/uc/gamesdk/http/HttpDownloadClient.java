/*
 * Probes download URLs, test-downloads them and sends install notices over HTTP, using a new
 * Apache DefaultHttpClient for each call. The client is set up from the inherited proxy, user
 * agent and network check. Each public method returns early when hasNetwork() is false, then sends
 * one request and turns the response into an int code or a boolean. A finally block shuts the
 * client's connection manager down, so no connection outlives the call. Exceptions are caught and
 * logged, so callers get the default result instead of an exception.
 */
package cn.uc.gamesdk.http;

import android.content.Context;

import cn.uc.gamesdk.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpDownloadClient extends HttpRequester {

	/**
	 * Codes returned by probeContentType; RESULT_NORMAL is also the fallback for any status or
	 * failure not matched by the checks.
	 */
	public final static int RESULT_WAP = -1;
	public final static int RESULT_REDIRECT = 0;
	public final static int RESULT_NORMAL = 1;
	public final static int RESULT_NO_NETWORK = 2;
	
	private final static String LOG_TAG = "HttpDownloadClient";
	
	public HttpDownloadClient(Context context) {
		super(context);
	}

	public HttpDownloadClient(Context context, String ua) {
		super(context, ua, 3);
	}
	
	/**
	 * probeContentType用于探测下载url返回内容类型
	 * 返回常量：-1 wap内容 0重定向 1正常 2无网络
	 * @param String downloadUrlString url地址
	 * @return int
	 */
	public int probeContentType(String downloadUrlString){
		if ( ! hasNetwork()) {
			return RESULT_NO_NETWORK;
		}
		int resultval = RESULT_NORMAL;
    	Logger.logDebug(LOG_TAG, downloadUrlString);  
		DefaultHttpClient client = null;
		try {
	        client = new DefaultHttpClient();
			client.setHttpRequestRetryHandler(retryHandler);
			
			HttpParams params = client.getParams();
	        
	        if (proxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
	        
	        if (userAgent.length() > 0) {
	        	params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			}
	        
	        HttpConnectionParams.setConnectionTimeout(params, 20000);
	        HttpConnectionParams.setSoTimeout(params, 20000);
	        
	        // Without this the client would follow a 301 or 302 itself, and the redirect checks
	        // below could never match.
	        HttpClientParams.setRedirecting(params, false);//设置不用系统默认的重定向，用手动
	        HttpHead httpHead = new HttpHead(downloadUrlString);
			HttpResponse response = client.execute(httpHead);
			boolean wmlflag = false;
			// Any Content-Type value containing "wap" in any case sets the flag, e.g.
			// "text/vnd.wap.wml"; it only counts together with status 200.
			Header[] headers = response.getHeaders(HTTP.CONTENT_TYPE);
			for (Header header : headers) {
				if(header.getValue().toLowerCase().indexOf("wap")>-1){
					wmlflag = true;
					break;
				}
			}
			Logger.logDebug(LOG_TAG, "ResponseCOde:"+response.getStatusLine().getStatusCode());
			
			Logger.logDebug(LOG_TAG, "wml boolean:"+wmlflag);
			if(response.getStatusLine().getStatusCode() == 200 && wmlflag){
				return RESULT_WAP;
			}
			// Only 301 and 302 count as redirects; other 3xx codes, 2xx without a wap type, and
			// 400 or above all end as RESULT_NORMAL, the last explicitly and the rest through
			// resultval.
			if(response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 301){
				return RESULT_REDIRECT;
			}
			if(response.getStatusLine().getStatusCode() >= 400){
				return RESULT_NORMAL;
			}
			
		} catch (ClientProtocolException e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} finally {
			if (client != null) {
				// Runs after the early returns above too, releasing the connection the HEAD
				// opened.
				client.getConnectionManager().shutdown();
			}
		}
		return resultval;
	}
	
	/**
	 * testPartialDownload测试分块下载，响应200或206的条件下读取最多20KB，忽视具体的字节内容，判定可下载资源
	 * @param String DownloadUrlString             下载连接url
	 * @param String charsetString             字符集
	 * @param int delayTime             关闭连接前等待的毫秒数
	 * @return boolean
	 */
	public boolean testPartialDownload(String downloadUrlString, String charsetString, int delayTime) {
		boolean resultFlag = false;
		if ( ! hasNetwork()) {
			return resultFlag;
		}
		
		Logger.logDebug(LOG_TAG, downloadUrlString);  
		
		BufferedInputStream bis = null;
		DefaultHttpClient httpclient = null;
		try {
	        httpclient = new DefaultHttpClient();
			httpclient.setHttpRequestRetryHandler(retryHandler);
			
			HttpParams params = httpclient.getParams();
	        
	        if (proxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
	        if (userAgent.length() > 0) {
	        	params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			}
	        
	        HttpConnectionParams.setConnectionTimeout(params, 20000);
	        HttpConnectionParams.setSoTimeout(params, 20000);
	        
	        HttpGet httpget = new HttpGet(downloadUrlString);
	        // Asks for bytes 0 through 20480 inclusive, so up to 20481 bytes; a server that
	        // ignores Range answers 200 with the full body, which the status check also accepts.
	        String dlOffset = "0-" + 20 * 1024;
			httpget.addHeader("Range", "bytes="+dlOffset);
			HttpResponse response = httpclient.execute(httpget);
			
			if (response != null
				&& (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
				|| response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT)) {
				HttpEntity entity = response.getEntity();
				bis = new BufferedInputStream(entity.getContent());
				int readCount = 0;
				int count = 0;
				byte[] readBuffer = new byte[1024];
				
				// Reads 1 KB chunks until at least 20 * 1024 bytes or end of stream and discards
				// them; e.g. 20 full reads reach exactly 20480 and stop, and a short body ends at
				// -1 with a smaller total.
				while(readCount < 20 * 1024){
					if ((count = bis.read(readBuffer)) == -1) {
						break;
					}
					readCount += count;
				}
				Logger.logDebug(LOG_TAG,"total count:"+readCount);
				resultFlag = true;
			}
			// Runs whatever the status, so a completed request makes the call take at least
			// delayTime ms; an interrupt only ends the wait early.
			try {// hold the connection for delayTime milliseconds
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down first and the stream is closed afterwards; an
			// IOException from that close is only logged.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Logger.logWarn(LOG_TAG, e.toString());
					e.printStackTrace();
				}
			}
		}
		return resultFlag;
	}
	
	/**
	 * Posts the fixed plain-text body "900 Success" to installNofityUrl and returns true only when
	 * the reply body contains "ok" in any case; no network, an exception or any other reply gives
	 * false.
	 */
	public boolean notifyInstall(String installNofityUrl) {
		boolean resultFlag = false;
		if ( ! hasNetwork()) {
			return resultFlag;
		}
		
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		DefaultHttpClient httpclient = null;
		try {
	        httpclient = new DefaultHttpClient();
	        
	        HttpParams params = httpclient.getParams();
	        if (proxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
	        if (userAgent.length() > 0) {
	        	params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			}
	        HttpConnectionParams.setConnectionTimeout(params, 20000);
	        HttpConnectionParams.setSoTimeout(params, 20000);
			
			HttpPost httpPost = new HttpPost(installNofityUrl);
			httpPost.setHeader(HTTP.CONTENT_TYPE, "text/plain");
			Logger.logDebug(LOG_TAG, installNofityUrl);  
			httpPost.setEntity(new ByteArrayEntity("900 Success".getBytes("UTF-8")));
			
			HttpResponse response = httpclient.execute(httpPost);
			
			HttpEntity entity = response.getEntity();
			br = new BufferedReader(new InputStreamReader(entity.getContent()));
			String line = "";
			// Collects the whole reply with CRLF between lines, so it can be searched and logged
			// once the client is shut down.
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\r\n");
            } 
			// A plain substring test on the body alone: "OK", "ok" and "token" all match, and the
			// status code is not checked.
			if(sb.toString().toLowerCase().indexOf("ok") > -1){
				resultFlag = true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Logger.logWarn(LOG_TAG, e.toString());
		} catch (IOException e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Logger.logWarn(LOG_TAG, e.toString());
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.logWarn(LOG_TAG, e.toString());
					e.printStackTrace();
				}
			}
		}
		// Logs the collected reply, which stays empty if the request failed before reading.
		Logger.logDebug(LOG_TAG, sb.toString());
		return resultFlag;
	}
}

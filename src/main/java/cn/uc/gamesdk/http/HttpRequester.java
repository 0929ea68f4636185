/*
 * Sends HTTP GET and POST requests through Apache HttpClient on Android and returns the response
 * body as text or, for postBytes, as raw bytes. Each call first checks connectivity, then builds a
 * fresh DefaultHttpClient with the proxy chosen at construction, the optional user agent,
 * 20-second timeouts and the shared retry handler. Every call overwrites the same instance state:
 * requestId before the request, statusCode in the finally block and responseId afterwards, so the
 * getters describe the most recent call. Failures are caught and logged through Logger.logError,
 * and the caller gets "" (or null from postBytes) instead of an exception.
 */
package cn.uc.gamesdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.handler.LogConfig;
import cn.uc.gamesdk.log.IdGenerator;
import cn.uc.gamesdk.log.NetworkStatus;
import cn.uc.gamesdk.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequester implements HttpTransport {
    private static final String TAG = "HttpClient";
    /**
     * Replaced by a fresh IdGenerator value at the start of every request that passes the network
     * check; a call rejected for lack of network leaves the previous id in place.
     */
    private String requestId = "";
    /**
     * Regenerated after every request that got past the network check, including ones that failed,
     * so a new value does not by itself mean success.
     */
    private String responseId = "";
    protected String userAgent = "";
    /**
     * Assigned only by configureProxy and never set back to null, so once a proxy is found it
     * stays for the lifetime of the instance; null means requests go direct.
     */
    protected HttpHost proxy = null;
    protected Context context = null;
    protected HttpRequestRetryHandler retryHandler;
    /**
     * Read by the retry handler on every failure through HttpRequester.this, so a later change
     * applies to the next request.
     */
    protected int retryCount;
    /**
     * 0 when hasNetwork failed, -1 when execute never produced a response, otherwise the HTTP
     * status code of the last response, even if reading its body then failed.
     */
    private int statusCode;

    /**
     * 获得请求id
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * 获得响应id
     */
    @Override
    public String getResponseId() {
        return responseId;
    }

    /**
     * 判断是否有已连接的网络
     */
    public boolean hasNetwork() {
        // Returns true only when the manager reports an active, connected network. Callers treat
        // false as having no network.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The context must be non-null, because getSystemService is called on it before any check.
        if (cm != null) {
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            return activeInfo != null && activeInfo.isConnected();
        } else {
            return false;
        }
    }

    /*
     * 移动网络下配置代理
     */
    public void configureProxy() {
        // Runs once from the constructor, so a network change after construction does not change
        // the proxy unless this is called again.
        ConnectivityManager localConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = localConnectivityManager
                .getActiveNetworkInfo();
        // Type 0 matches ConnectivityManager.TYPE_MOBILE, so a proxy is only looked up on an
        // available mobile connection.
        if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())
                && (localNetworkInfo.getType() == 0)) {
            // Only the NetworkStatus results 3 and 4 lead to a proxy; detectNetworkType is called
            // a second time when the first result is not 3.
            if ((NetworkStatus.detectNetworkType(context) == 3)
                    || (NetworkStatus.detectNetworkType(context) == 4)) {
                String str = Proxy.getDefaultHost();
                int i = Proxy.getDefaultPort();
                // Proxy.getDefaultHost returns null when no proxy is configured, and in that case
                // the field keeps whatever value it already had.
                if (str != null) {
                    this.proxy = new HttpHost(str, i);
                }
            }
        }
    }

    /**
     * Callers read this after get, post, postBody or postBytes to tell the outcomes apart, since
     * an empty string is returned for no network, for a failed request and for an empty body
     * alike.
     */
    @Override
    public int getStatusCode2() {
        return statusCode;
    }

    /**
     * The default of 2 lets the retry handler allow at most two attempts per request.
     */
    public HttpRequester(Context _context) {
        this(_context, 2);
    }

    /**
     * Delegation runs first, so the proxy is already configured before the user agent is stored.
     */
    public HttpRequester(Context _context, String _UA) {
        this(_context);
        this.userAgent = _UA;
    }

    public HttpRequester(Context _context, int _retryTimes) {
        this.context = _context;
        configureProxy();// 配置代理

        this.retryCount = _retryTimes;
        // HttpClient passes executionCount as the number of attempts made so far. With retryCount
        // 2, the first failure arrives with executionCount 1 and may retry, and the second arrives
        // with 2 and stops. With retryCount 1 or less, no retry happens.
        this.retryHandler = new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                if (executionCount >= HttpRequester.this.retryCount) {
                    // 如果超过最大重试次数,那么就不要继续了
                    return false;
                }
                // NoHttpResponseException is the only exception that leads to a retry; every other
                // IOException, SSL handshake failures included, ends the request.
                if (exception instanceof NoHttpResponseException) {
                    // 如果服务器丢掉了连接,那么就重试
                    return true;
                }
                if (exception instanceof SSLHandshakeException) {
                    // 不要重试SSL握手异常
                    return false;
                }
                return false;
            }
        };
    }

    public HttpRequester(Context _context, String _UA, int _retryTimes) {
        this(_context, _retryTimes);
        this.userAgent = _UA;
    }

    /**
     * Http Get方法请求
     */
    @Override
    public String get(String urlString, HashMap<String, String> getParamsDictionary,
                      String charsetString) {
        // A disconnected device returns at once with statusCode 0 and leaves requestId and
        // responseId untouched.
        if (!hasNetwork()) {
            statusCode = 0;
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        HttpResponse httpResponse = null;
        String getParamsString = "";
        // The loop runs outside the try, so a null map throws NullPointerException to the caller.
        // A null value makes URLEncoder throw inside the per-entry try, which logs it and leaves
        // that pair out. Keys are appended unencoded, and the order of the pairs follows HashMap
        // iteration, which is unspecified.
        for (Map.Entry<String, String> entry : getParamsDictionary.entrySet()) {// 增强for
            try {
                getParamsString = getParamsString + entry.getKey() + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                Logger.logWarn(TAG, e1.toString());
            } catch (Exception e2) {
                Logger.logWarn(TAG, e2.toString());
                e2.printStackTrace();
            }
        }
        // The trailing "&" is dropped before the query is appended. {"a": "x y"} builds "a=x+y&",
        // and the URL becomes url + "?a=x+y". An empty map leaves the URL unchanged.
        if (getParamsString.length() > 0) {
            urlString += "?" + getParamsString.substring(0, getParamsString.length() - 1);
        }
        Logger.logDebug(TAG, urlString);
        String msgError = "";
        // This prefix goes at the front of every error logged by this call, so the log shows which
        // URL failed.
        msgError += "Http Request Get UrlAddr:" + urlString + "\n";
        requestId = IdGenerator.generate();
        DefaultHttpClient httpclient = null;

        try {
            httpclient = new DefaultHttpClient();
            // Add gzip header
            httpclient.addRequestInterceptor(new HttpRequestInterceptor() {

                public void process(final HttpRequest request, final HttpContext context)
                        throws HttpException, IOException {
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }

            });

            // Get gzipped decompressed contents
            httpclient.addResponseInterceptor(new HttpResponseInterceptor() {

                public void process(final HttpResponse response, final HttpContext context)
                        throws HttpException, IOException {
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        return;
                    }
                    Header ceheader;
                    ceheader = entity.getContentEncoding();
                    if (ceheader != null) {
                        HeaderElement[] codecs = ceheader.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            // Content-Encoding can list several codings, and the names are
                            // compared case-insensitively. The entity is wrapped in GzipEntity at
                            // the first gzip match, and the loop stops there, so it is wrapped at
                            // most once.
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                response.setEntity(new GzipEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }

            });

            HttpParams httpParams = httpclient.getParams();
            if (proxy != null) {
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                Logger.logDebug(TAG, proxy.getHostName() + "," + proxy.getPort());
            } else {
                Logger.logDebug(TAG, "proxy is null");
            }

            if (userAgent.length() > 0) {
                httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
                Logger.logDebug(TAG, "User-agent :" + userAgent);
            } else {
                Logger.logDebug(TAG, "User-agent null");
            }
            // Both values are in milliseconds: 20 seconds to connect, and 20 seconds of socket
            // inactivity while reading.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpGet httpGet = new HttpGet(urlString);
            // 加入请求头
            httpGet.addHeader("Accept", "*/*");
            httpclient.setHttpRequestRetryHandler(retryHandler);
            httpResponse = httpclient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();
            // InputStreamReader is built without a charset, so the body is decoded with the
            // platform default charset. A response with no entity makes getContent throw
            // NullPointerException, which the generic catch handles, and statusCode still takes
            // the response's status.
            bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line;

            // readLine strips the line terminators and each line is then ended with CRLF. A body
            // "a\nb" becomes "a\r\nb\r\n", with a trailing CRLF even when the body had none.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\r\n");
            }

            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Only the first line of the exception's text is kept, split on either CR or LF, and
            // it follows the URL prefix in the message.
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (IOException e) {
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
            e.printStackTrace();
        } catch (Exception e) {
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
            e.printStackTrace();
        } finally {
            // The finally block shuts the client down on both success and failure paths, so no
            // connection outlives the call. statusCode is decided here, so it holds whether or not
            // an exception was caught.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.logDebug(TAG, stringBuffer.toString());
        // Reached after success and after any caught failure alike; the returned text is whatever
        // was read before the failure, often "".
        responseId = IdGenerator.generate();
        return stringBuffer.toString();
    }

    /**
     * Http Post方法请求
     */
    @Override
    public String post(String urlString, HashMap<String, String> postParamsDictionary,
                       String charsetString) {
        // A disconnected device returns "" with statusCode 0 and no new request id, as in get.
        if (!hasNetwork()) {
            statusCode = 0;
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        HttpResponse httpResponse = null;
        String msgError = "";
        requestId = IdGenerator.generate();
        DefaultHttpClient httpclient = null;

        try {
            httpclient = new DefaultHttpClient();
            // The client setup matches get, except that there are no gzip interceptors and no
            // proxy or user-agent logging.
            HttpParams httpParams = httpclient.getParams();
            if (proxy != null) {
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            if (userAgent.length() > 0) {
                httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
            }
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpPost httpPost = new HttpPost(urlString);
            // set Header Content-Type
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            Logger.logDebug(TAG, urlString);
            msgError += "Http Request Post UrlAddr:" + urlString + "\n";
            String tempString = "";
            // As in get, values are URL-encoded as UTF-8 and keys are not; the pairs are written to
            // the debug log and the error message as given. A null map throws inside the try, so
            // the call returns "" with status -1.
            for (Map.Entry<String, String> entry : postParamsDictionary.entrySet()) {// 增强for
                tempString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                Logger.logDebug(TAG, "post:" + entry.getKey() + "=" + entry.getValue());
                // Each pair is also added to the error prefix, so a failure log lists the URL and
                // every parameter with its raw value.
                msgError += "Post Param:" + entry.getKey() + "=" + entry.getValue() + "\n";
            }
            // The pairs are joined with "&" and the last one is dropped. {"a": "1", "b": "x&y"}
            // gives "a=1&b=x%26y" (or the reverse order), and an empty map sends an empty body.
            if (tempString.length() > 0) {
                tempString = tempString.substring(0, tempString.length() - 1);
            }
            // The form string is sent as UTF-8 bytes under the form-urlencoded Content-Type set
            // above.
            httpPost.setEntity(new ByteArrayEntity(tempString.getBytes("UTF-8")));
            httpclient.setHttpRequestRetryHandler(retryHandler);
            httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            // The response is decoded with the platform default charset and re-terminated with
            // CRLF per line, as in get.
            bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\r\n");
            }
            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            // As in get, statusCode is -1 only when execute did not return; an HTTP error status
            // is stored as is, and the error body is returned.
            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logWarn(TAG, e.toString());
                }
            }
        }
        Logger.logDebug(TAG, stringBuffer.toString());
        responseId = IdGenerator.generate();
        return stringBuffer.toString();
    }

    /**
     * body请求
     */
    public String postBody(String urlString, String bodyContent) {
        // A disconnected device returns "" with statusCode 0 before any id is generated.
        if (!hasNetwork()) {
            statusCode = 0;
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        HttpResponse httpResponse = null;
        String msgError = "";
        requestId = IdGenerator.generate();
        DefaultHttpClient httpclient = null;

        try {
            httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            if (proxy != null) {
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            if (userAgent.length() > 0) {
                httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
            }
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpPost httpPost = new HttpPost(urlString);
            // set Header Content-Type
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            Logger.logDebug(TAG, urlString);
            msgError += "Http Request Post UrlAddr:" + urlString + "\n";

            // bodyContent is sent verbatim as UTF-8 under the form-urlencoded Content-Type, with
            // no encoding of its own. A null bodyContent throws inside the try, so the call logs
            // the error and returns "" with statusCode -1.
            httpPost.setEntity(new ByteArrayEntity(bodyContent.getBytes("UTF-8")));
            httpclient.setHttpRequestRetryHandler(retryHandler);
            httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            // The text reading, CRLF joining and finally handling match post, so callers read the
            // outcome the same way through getStatusCode2.
            bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\r\n");
            }
            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, ErrorCodes.DEFAULT_SERVICE);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logWarn(TAG, e.toString());
                }
            }
        }
        Logger.logDebug(TAG, stringBuffer.toString());
        responseId = IdGenerator.generate();
        return stringBuffer.toString();
    }

    public byte[] postBytes(String urlString, byte[] bytes, String action) {
        // Unlike the text methods, this one signals no network with a null result rather than "",
        // and statusCode is still 0.
        if (!hasNetwork()) {
            statusCode = 0;
            return null;
        }
        // LogConfig.init runs with this instance's context before each byte request, and it runs
        // only after the network check passes.
        LogConfig.init(context);
        byte[] result = null;
        BufferedReader bufferedReader = null;
        HttpResponse httpResponse = null;
        String msgError = "";
        requestId = IdGenerator.generate();
        DefaultHttpClient httpclient = null;

        try {
            httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            if (proxy != null) {
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            if (userAgent.length() > 0) {
                httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
            }
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpPost httpPost = new HttpPost(urlString);
            // set Header Content-Type
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            msgError += "Http Request Post UrlAddr:" + urlString + "\n";

            // The byte array goes out unchanged as the request entity; the form-urlencoded
            // Content-Type is set no matter what the bytes contain.
            httpPost.setEntity(new ByteArrayEntity(bytes));
            httpclient.setHttpRequestRetryHandler(retryHandler);
            httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            // EntityUtils.toByteArray reads the whole response into memory at once. The body is
            // not decoded, and no gzip interceptor is installed here.
            result = EntityUtils.toByteArray(entity);
            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Errors from this method are logged with the caller's action argument where the other
            // methods pass ErrorCodes.DEFAULT_SERVICE.
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, action);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, action);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, action);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, msgError + e.toString().split("\n|\r")[0], context,
                    ErrorCodes.HTTP_ERROR, action);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            // statusCode follows the same rule as the text methods: -1 when no response arrived,
            // otherwise the server's status.
            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logWarn(TAG, e.toString());
                }
            }
        }
        // result stays null whenever an exception was caught. A non-null result can still come
        // with an error status, so callers check getStatusCode2.
        responseId = IdGenerator.generate();
        return result;
    }

}

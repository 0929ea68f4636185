/*
 * Sends form POSTs and query-string GETs and returns the response body as text, keeping the HTTP
 * status and two generated ids of the last call. Each call first checks connectivity. It then
 * builds a fresh TLS socket factory, scheme registry, parameter set and thread-safe connection
 * manager, executes through DefaultHttpClient with the shared retry handler, and shuts that
 * manager down in finally. The proxy is resolved once, in the constructor, from the active mobile
 * network, and a non-empty user agent is applied to every request. Failures are logged and become
 * an empty or partial body with status -1 instead of exceptions.
 */
package cn.uc.gamesdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.AmountFormatter;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.NetworkStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP(S) transport that sends GET and POST requests through a DefaultHttpClient.
 *
 */
public class SecureHttpClient implements HttpTransport {

    private static final String logTag = "HttpsClient";

    // the UA
    protected String userAgent = "";

    /**
     * Status of the most recent request: 0 when no network was connected, -1 when execute never
     * returned a response, otherwise the server's HTTP status code; each call overwrites it.
     */
    private int statusCode;
    /**
     * Regenerated at the start of each request that passes the network check, while responseId is
     * regenerated after the body has been read or the failure handled, so the pair brackets the
     * last call.
     */
    private String requestId = "";
    private String responseId = "";

    /**
     * Set only by initProxy and left null when no proxy applies; when non-null it becomes the
     * default route proxy for every request.
     */
    protected HttpHost proxy = null;

    /**
     * Used for connectivity lookups and passed to the error logger; initProxy dereferences it
     * during construction, so it must not be null.
     */
    protected Context context = null;

    /**
     * request retry times
     */
    private int retryTimes;

    /**
     * Built once in the constructor and attached to each per-request client, so all requests share
     * the same retry limit.
     */
    private HttpRequestRetryHandler retryHandler;

    /**
     * Installed on each new TlsSocketFactory before use, and read back through getHostnameVerifier
     * when a layered TLS socket is created.
     */
    private X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

    /**
     * The truststore passed to the superclass does not take part in the sockets made here: both
     * overrides take their sockets from sslContext, which was initialised with the platform's
     * default trust managers.
     */
    private class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Created as the factory is constructed; a missing TLS implementation surfaces as the
         * NoSuchAlgorithmException declared on the constructor.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // use the system's default trust managers
            sslContext.init(null, null, null);

        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // Wraps an already connected socket in TLS for the given host and then checks the
            // server certificate against that host name; verify throws an IOException on a
            // mismatch, so the request aborts before any data is sent.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        /**
         * Returns an unconnected TLS socket, which the connection manager then connects itself.
         */
        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * The proxy is resolved here once, so a later change of network is not reflected until
     * initProxy is called again.
     */
    public SecureHttpClient(Context _context, int _retryTimes) {
        this.context = _context;

        initProxy();
        this.retryTimes = _retryTimes;

        retryHandler = new HttpRequestRetryHandler() {

            // 自定义的恢复策略
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                // executionCount counts attempts already made. With the default limit of 2, the
                // first failure (count 1) may be retried and the second (count 2) ends the
                // request, giving at most two executions.
                if (executionCount >= SecureHttpClient.this.retryTimes) {
                    // 如果超过最大重试次数,那么就不要继续了
                    return false;
                }
                // Only a connection dropped with no response is retried; SSL handshake failures
                // and every other IOException stop at once.
                if (exception instanceof NoHttpResponseException) {
                    // 如果服务器丢掉了连接，那么就重试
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

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getResponseId() {
        return responseId;
    }

    /**
     * Checks whether an active network is connected.
     * 
     * @return whether or not a network is connected
     */
    public boolean isNetworkAvailable() {
        // Returns false instead of throwing when the service is unavailable, so callers treat that
        // case as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    /**
     * Get http status code
     * 
     * @return http status code.
     */
    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * init proxy
     */
    public void initProxy() {
        // Only an available active network of the mobile type is considered; on other network
        // types, or with no active network, the proxy stays as it was.
        ConnectivityManager localConnectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        if (localNetworkInfo != null && localNetworkInfo.isAvailable()
                && localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            // Only the network types 3 and 4 reported by NetworkStatus take the system default
            // proxy; other mobile types connect directly.
            if ((NetworkStatus.detectNetworkType(this.context) == 3)
                    || (NetworkStatus.detectNetworkType(this.context) == 4)) {
                // use the system proxy for these mobile network types
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();

                // Proxy.getDefaultHost returns null when no proxy is configured, and then no
                // HttpHost is built.
                if (host != null) {
                    this.proxy = new HttpHost(host, port);
                }
            }
        }
    }

    /**
     * Uses a retry limit of 2, which allows one retry after a dropped response.
     */
    public SecureHttpClient(Context _context) {
        this(_context, 2);
    }

    @Override
    public String postRequest(String urlString, HashMap<String, String> postParamsDictionary, String charsetString) {
        String result = "";
        // Returns without touching the network. Both ids keep their previous values, and the empty
        // string goes back to the caller.
        if (!isNetworkAvailable()) {
            statusCode = 0;
            return result;
        }

        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader reader = null;
        HttpResponse response = null;
        String errMsg = "";
        ClientConnectionManager requestConnManager = null;
        // Assigned before any connection setup, so even a request that fails while building the
        // client gets a fresh id.
        requestId = AmountFormatter.generateId();

        try {
        	
        	// An empty keystore is loaded only to satisfy the SSLSocketFactory constructor; trust
        	// comes from the platform defaults inside TlsSocketFactory.
        	KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());  
            trustStore.load(null, null);  
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);  
            sf.setHostnameVerifier(hostnameVerifier);  
            SchemeRegistry schemeReg= new SchemeRegistry();  
            // POST registers only https, so a plain http URL cannot be routed; it ends in the
            // catch blocks with status -1.
            schemeReg.register(new Scheme("https", sf, 443));  
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            ClientConnectionManager connMannager = new ThreadSafeClientConnManager(params, schemeReg);
              
            // Connect and read timeouts are both 20 seconds. They are set on the same params
            // object the client receives, so setting them after the manager is built still applies
            // them.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            
            if (proxy != null) {
                //set proxy if needed
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            
            if (this.userAgent.length() > 0) {
                //set User-Agent if needed
                params.setParameter(HttpProtocolParams.USER_AGENT, this.userAgent);
            }
            
            DefaultHttpClient httpclient = new DefaultHttpClient(connMannager, params);
            // Kept in an outer variable so the finally block can shut the manager down even when
            // execute or the read throws.
            requestConnManager = connMannager;
            HttpPost httppost = new HttpPost(urlString);

            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            Logger.logDebug(SecureHttpClient.logTag, urlString);
            errMsg += "Http Request Post UrlAddr:" + urlString + "\n";
            
            String tempString = "";
            // Pairs follow HashMap order, not insertion order. Values are URL-encoded as UTF-8, keys
            // are not, and the pairs as given are collected into errMsg for the failure log.
            for (Map.Entry<String, String> entry : postParamsDictionary.entrySet()) {
                tempString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                Logger.logDebug(SecureHttpClient.logTag, "post:" + entry.getKey() + "=" + entry.getValue());
                errMsg += "Post Param:" + entry.getKey() + "=" + entry.getValue() + "\n";
            }
            
            // Drops the trailing ampersand. For {a: "x y", b: "1"} the body becomes a=x+y&b=1,
            // with the pairs in either order, and an empty map sends an empty body.
            if (tempString.length() > 0) {
                tempString = tempString.substring(0, tempString.length() - 1);
            }
            
            ByteArrayEntity byteA=new ByteArrayEntity(tempString.getBytes("UTF-8"));  
            httppost.setEntity(byteA);
            httpclient.setHttpRequestRetryHandler(retryHandler);
            response = httpclient.execute(httppost);
            
            HttpEntity entity = response.getEntity();
            // The body is decoded with the platform default charset, and every line, the last
            // included, gets a trailing CRLF, so a body of "ok" comes back as "ok\r\n".
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String temp = "";
            while ((temp = reader.readLine()) != null) {
                stringBuffer.append(temp);
                stringBuffer.append("\r\n");
            }
            // Releases the connection on success; the finally block shuts the same manager down
            // again, which covers the failure paths.
            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Only the first line of the exception text is appended to the logged URL and
            // parameters. Whatever body was read before the failure is still returned to the
            // caller.
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } finally {
            // Runs on every path past the network check, so a response that arrived but failed
            // during reading still reports its real status code.
            if (response != null) {
                statusCode = response.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestConnManager != null) {
                requestConnManager.shutdown();
            }
        }
        Logger.logDebug(SecureHttpClient.logTag, stringBuffer.toString());
        // Generated after failures too, so the ids alone do not show success; statusCode carries
        // that.
        responseId = AmountFormatter.generateId();
        result = stringBuffer.toString();
        return result;
    }

    @Override
    public String getRequest(String urlString, HashMap<String, String> getParamsDictionary, String charsetString) {
        String errMsg = "";
        String result = "";
        ClientConnectionManager requestConnManager = null;
        if (!isNetworkAvailable()) {
            statusCode = 0;
            return result;
        }

        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader reader = null;
        HttpResponse response = null;
        
        String getParamsString = "";
        // A pair whose value fails to encode, for example a null value, is logged as a warning and
        // left out, and the other pairs are still sent.
        for (Map.Entry<String, String> entry : getParamsDictionary.entrySet()) {
            try {
                getParamsString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.logWarn(logTag, e.toString());
            }catch( Exception ex){
                Logger.logWarn(logTag, ex.toString());
                ex.printStackTrace();
            }
        }
        
        String urlAddr;
        if (getParamsString.length() > 0) {
            getParamsString = getParamsString.substring(0, getParamsString.length() - 1);
            // Produces urlString?a=1&b=2 with the trailing ampersand removed; an empty map leaves
            // the URL unchanged.
            urlAddr = urlString + "?" + getParamsString;
        } else {
            urlAddr = urlString;
        }

        requestId = AmountFormatter.generateId();
        try {

            KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());  
            trustStore.load(null, null);  
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);  
            sf.setHostnameVerifier(hostnameVerifier);  
            SchemeRegistry schemeReg= new SchemeRegistry();  
            schemeReg.register(new Scheme("https", sf, 443));  
            // Unlike postRequest, GET also registers plain http on port 80, so URLs of either
            // scheme can be routed.
            schemeReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                        
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            ClientConnectionManager connMannager = new ThreadSafeClientConnManager(params, schemeReg);
            
            if (proxy != null) {
                //set proxy if needed
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            
            if (this.userAgent.length() > 0) {
                //set User-Agent if needed
                params.setParameter(HttpProtocolParams.USER_AGENT, this.userAgent);
            }

            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpGet httpget = new HttpGet(urlAddr);
            
            DefaultHttpClient httpclient = new DefaultHttpClient(connMannager, params);
            requestConnManager = connMannager;
            httpclient.setHttpRequestRetryHandler(retryHandler);
            Logger.logDebug(SecureHttpClient.logTag, urlAddr);
            errMsg += "Http Request Get UrlAddr:" + urlAddr + "\n";
            // With the retry handler attached above, a NoHttpResponseException can cause further
            // executions inside this call, up to the retry limit, before it is thrown.
            response = httpclient.execute(httpget);
            
            HttpEntity entity = response.getEntity();
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String temp = "";
            while ((temp = reader.readLine()) != null) {
                stringBuffer.append(temp);
                stringBuffer.append("\r\n");
            }
            httpclient.getConnectionManager().shutdown();
            
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(SecureHttpClient.logTag, errMsg + e.toString().split("\n|\r")[0], context, ErrorCodes.HTTP_MODULE, ErrorCodes.HTTP_REQUEST_FAILED);
        } finally {
            // Same status rule as postRequest: -1 only when execute never returned, even if the
            // read failed afterwards.
            if (response != null) {
                statusCode = response.getStatusLine().getStatusCode();
            } else {
                statusCode = -1;
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logWarn(logTag, e.toString());
                    e.printStackTrace();
                }
            }
            if (requestConnManager != null) {
                requestConnManager.shutdown();
            }
        }
        
        Logger.logDebug(SecureHttpClient.logTag, stringBuffer.toString());
        responseId = AmountFormatter.generateId();
        result = stringBuffer.toString();
        return result;
    }
}

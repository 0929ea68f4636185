/*
 * Keeps the session id (sid) fresh and sets up the si value and server hosts the SDK needs before
 * use, all through one shared instance. startRefresh starts a background loop that calls
 * refreshSid once a minute; refreshSid sends an update request only while the session is logged in
 * and refreshState is idle, and the request's callback sets the state back to idle when it ends.
 * initSidAndHost runs a two-step request chain: process 301 fetches si, unless one is already
 * stored, and process 302 fetches hosts and log settings. In both flows checkStatus parses and
 * stores the response data, and onSuccess or onError then advances the chain or reports to
 * listeners.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.request.ChargeCallback;
import cn.uc.gamesdk.request.ChargeService;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.log.AmountFormatter;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;
import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用类实现单件模式。否则在多线程中使用时，保证不了单件
 * 
 */
public class SidHandler {
    
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "SidHandler";

    private static final int STATE_IDLE = 0;

    private static final int STATE_REFRESHING = 1;
    
    /**
     * Created lazily by getInstance; the synchronized method makes the null check and the creation
     * one step, so concurrent callers get the same object.
     */
    private static SidHandler instance = null;
    
    static synchronized public SidHandler getInstance() {
        if (null == instance) {
            instance = new SidHandler();
        }
        return instance;
    }
    
    /* request 1: update sid */
    private Thread refreshThread;
    
    /**
     * Stays STATE_REFRESHING from the moment a sid update is sent until its callback's onSuccess
     * or onError runs, so loop ticks in between send nothing.
     */
    private int refreshState;  
    
    private SidHandler() {
    
    }
    
    /**
     * Creates and starts the background loop on the first call, or again once the previous
     * thread has terminated. A later call while that thread is alive does nothing.
     */
    public void startRefresh(final Context context) {
        if (refreshThread == null || !refreshThread.isAlive()) { // 第一次启动, 或上一个线程已结束
            // A new thread starts from idle, so a state left at STATE_REFRESHING by an ended
            // thread cannot block the new loop.
            refreshState = STATE_IDLE;
            refreshThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    while (true) { // 每分钟检查一次是否需要刷新sid
                        // The first refresh runs at once, and later ones run after each 60 000 ms
                        // sleep.
                        refreshSid(context);
                        try {
                            // An interrupt only cuts this sleep short; the loop then goes straight
                            // to the next refreshSid call.
                            Thread.sleep(60 * 1000);
                        }
                        catch (InterruptedException e1) {
                        }
                    }
                }
            });
            refreshThread.start();
        }
    }
    
    private void refreshSid(final Context context) {
        // A fresh callback is built on every tick, even when the checks below end up sending no
        // request.
        ChargeCallback cb = new ChargeCallback() {
            
            @Override
            public void onSuccess(int cmd, BaseResponse extra) {
                // Back to idle so the next tick may send another update.
                refreshState = STATE_IDLE;
            }
            
            @Override
            public Object onPreHandle(int cmd, HttpResponse response) {
                return null;
            }
            
            @Override
            public void onError(int cmd, BaseResponse extra) {
                Logger.reportError(TAG, "Fail to update sid, responsecode:" + extra.getCode() +
                        "@" + extra.getMessage(), context,
                        ErrorCodes.LOG_MODULE,
                        ErrorCodes.REQUEST_FAILED);
                // Failure also returns to idle after reporting the code and message, so the loop
                // retries on the next tick.
                refreshState = STATE_IDLE;
            }
            
            @Override
            public BaseResponse checkStatus(int cmd, String entity) {
                Logger.debug(TAG, "sid update response received");
                
                boolean updateResult = false; // 是否更新成功
                ResponseParser parser = new ResponseParser(entity);
                ResponseMessage resultMessage = parser.getResultMessage();
                int code = resultMessage.getCode();
                
                // Server code 1 means success; the session is updated only when both "sid" and
                // "timeout" are present, and updateResult takes whatever updateSid returns.
                if (code == 1) { // 返回成功
                    JSONObject datas = (JSONObject) parser.getData();
                    try {
                        if (datas.has("sid") && datas.has("timeout")) {
                            String newSid = datas.getString("sid");
                            int timeout = datas.getInt("timeout");
                            updateResult = SessionManager.getInstance().getSession().updateSid(newSid, timeout);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // The raw data is reported only when its JSON text is non-empty.
                        if(datas.toString().length() > 0){
                            Logger.reportError(TAG, datas.toString(), context,
                                    ErrorCodes.LOG_MODULE,
                                    ErrorCodes.DATA_INVALID);
                        }
                    }
                }
                // Code 11 is checked separately from code 1, so a code-11 response clears the
                // stored sid instead of updating it.
                if (code == 11) { // 返回码11, 清除sid
                    SessionManager.getInstance().getSession().clearSid();
                }
                // The result always carries code 1; only the data-right flag changes, and it is
                // true only when updateSid returned true.
                ChargeCheckResult ret = new ChargeCheckResult(1);
                ret.setDataRight(updateResult);
                return ret;
            }
        };
        // Nothing is sent while an earlier update is still pending or when no user is logged in;
        // the loop simply waits for the next minute.
        if (refreshState == STATE_IDLE) {
            if (SessionManager.getInstance().getSession().isLoggedIn()) { // 已经登录
                refreshState = STATE_REFRESHING;
                Logger.debug(TAG, "sid refresh @:"
                        + AmountFormatter.now());
                ChargeService.updateSid(context, cb,
                        SessionManager.getInstance().getSession());
            }
        }
    }
    
    public void initSidAndHost(final Context context,final boolean debugMode) {
        final ChargeCallback cb = new ChargeCallback() {

            // Server message from the most recent checkStatus, shared with onSuccess and onError
            // of this same callback for both steps of the chain.
            private ResponseMessage lastMessage;

            @Override
            public void onSuccess(int process, BaseResponse extra) {
                switch (process) {
                    case 301: // si
                        // Passing this callback with process 302 routes the hosts response back
                        // into the same switch statements.
                        ChargeService.requestHosts(context, this,
                                302,debugMode);
                        break;
                    case 302: // hts

                        Logger.debug(TAG, "ucid host:"
                                + ServerAddress.getUcId(context));
                        Logger.debug(TAG, "pay host:"
                                + ServerAddress.getPayAddr(context));

                        // The session is marked initialized before the listener is told, so code
                        // run from the listener already sees it set.
                        SessionManager.getInstance().initialized = true;

                        if (CallbackManager.getInstance().getInitListener() != null) {
                            // Reports code 0 with the message from the hosts response, which
                            // checkStatus stored in lastMessage.
                            CallbackManager.getInstance().getInitListener().callback(0,
                                    lastMessage.getMessage());
                        }

                        break;

                    default:
                        break;
                }
            }

            @Override
            public Object onPreHandle(int process, HttpResponse response) {
                return null;
            }

            @Override
            public void onError(int process, BaseResponse extra) {
                // 打印log
                String errorMsg = "";
                // The server message is preferred when it is non-empty; otherwise the message from
                // extra is used, and errorMsg stays "" if both are missing.
                if (lastMessage != null && lastMessage.getMessage() != null
                        && lastMessage.getMessage().length() > 0) {
                    errorMsg = lastMessage.getMessage();
                }
                else if (extra != null) {
                    errorMsg = extra.getMessage();
                }
                Logger.reportError(TAG, "initSiAndHost error:" + errorMsg, context,
                        ErrorCodes.LOG_MODULE,
                        ErrorCodes.REQUEST_FAILED);
                if (CallbackManager.getInstance().getInitListener() != null) {
                    // Reports code -100 with a fixed prefix followed by errorMsg.
                    CallbackManager.getInstance().getInitListener().callback(-100,
                            "\u521d\u59cb\u5316\u9519\u8bef:" + errorMsg);
                }
            }

            @Override
            public BaseResponse checkStatus(int process, String entity) {
                boolean isDataRight = false;
                ResponseParser parser = new ResponseParser(entity);
                // Stored before the switch so that both cases, the result below and the later
                // onSuccess or onError all use the same parsed message.
                lastMessage = parser.getResultMessage();
                switch (process) {
                    case 301: // si
                        if (parser.getResultMessage().getCode() == 1) {
                            JSONObject jObject = (JSONObject) parser.getData();
                            if (jObject.has("si")) {
                                try {
                                    String si = jObject.getString("si");
                                    if (si != null && si.length() > 0) {
                                        isDataRight = true;
                                        PrefUtil.setSi(context, si);
                                        Logger.debug(TAG, "si value:" + si);
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.error(TAG, e.toString());
                                }
                            }
                        }
                        break;
                    case 302: // hts
                        if (parser.getResultMessage().getCode() == 1) {
                            JSONObject datas = (JSONObject) parser.getData();
                            try {
                                if (datas.has("host")) {
                                    JSONArray ucidArray = datas
                                            .getJSONArray("host");
                                    // Each entry whose scope matches "ucid" or "pay", ignoring
                                    // case, and whose url is non-empty sets that address; entries
                                    // with other scopes are read but change nothing.
                                    for (int iIndex = 0; iIndex < ucidArray
                                            .length(); iIndex++) {
                                        try {
                                            JSONObject jsonObj = ucidArray
                                                    .getJSONObject(iIndex);
                                            if (jsonObj.has("scope")
                                                    && jsonObj.has("url")) {
                                                String scope = jsonObj
                                                        .getString("scope");
                                                String url = jsonObj
                                                        .getString("url");
                                                if (scope
                                                        .equalsIgnoreCase("ucid")
                                                        && url.length() > 0) {
                                                    ServerAddress
                                                            .setUcId(url,
                                                                    context);
                                                }
                                                if (scope
                                                        .equalsIgnoreCase("pay")
                                                        && url.length() > 0) {
                                                    ServerAddress
                                                            .setPayAddr(url,
                                                                    context);
                                                }
                                            }
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                            Logger.error(TAG, e.toString());
                                        }
                                        // Set inside the loop, so a host array with at least one
                                        // entry marks the data right even if every entry failed to
                                        // parse, while an empty array leaves it false.
                                        isDataRight = true;
                                    }// for
                                }
                                // Optional log settings: "size" sets the log size limit, and
                                // "upload" turns uploading on only for the value 1, so 0 or 2
                                // turns it off.
                                if (datas.has("log")) {
                                    JSONObject logJsonObject = datas
                                            .getJSONObject("log");
                                    if (logJsonObject.has("size")) {
                                        LogConfig.setMaxSize(logJsonObject
                                                .getInt("size"));
                                    }
                                    if (logJsonObject.has("upload")) {
                                        LogConfig
                                                .setUploadEnabled(1 == (logJsonObject
                                                        .getInt("upload")));
                                    }
                                }
                            }
                            catch (JSONException e1) {
                                e1.printStackTrace();
                                Logger.error(TAG, e1.toString());
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Built from the server's own code and message, unlike the fixed code 1 used by
                // refreshSid.
                ChargeCheckResult result = new ChargeCheckResult(
                        lastMessage.getCode(), lastMessage.getMessage(), context);
                result.setDataRight(isDataRight);
                return result;
            }

        };

        // With an si already stored, the chain starts at step 302 and fetches only the hosts.
        if (PrefUtil.getSi(context) != null) { // 直接取host
            ChargeService.requestHosts(context, cb,
                    302,debugMode);
        }
        else { // 先取si
            Logger.debug(TAG, "begin get si!");
            ChargeService.requestSi(context, cb,
                    301, debugMode);
        }
    }
}

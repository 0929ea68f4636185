/*
 * Runs the carrier WAP charge flow. It finds the cached record for the SIM's IMSI in a local store
 * and checks its age. If needed, it asks the pay server for a new one, gets login info from the
 * record's login URL (cached in preferences), sends the pay request and saves the record. The
 * instance fields kulModel, loginInfo and kulExpired carry state between calls, so checkKulStatus,
 * queryKulFromServer or setKulModel must run before fetchKulContent, requestPayment or
 * saveKulModel. The int results use -1 for "go on" and other values for a missing, stale or failed
 * step.
 */
package cn.uc.gamesdk.handler;

import android.content.ContentValues;
import android.content.Context;

import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.http.HttpRequester;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Codec;
import cn.uc.gamesdk.log.DeviceUtil;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.log.ResponseChecker;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.model.KulModel;
import cn.uc.gamesdk.protocol.model.LoginInfo;
import cn.uc.gamesdk.protocol.request.PayRequest;
import cn.uc.gamesdk.protocol.request.QueryRequest;
import cn.uc.gamesdk.protocol.request.ServiceRequest;
import cn.uc.gamesdk.protocol.response.ResponseParser;
import cn.uc.gamesdk.protocol.result.CmwapPayResult;
import cn.uc.gamesdk.storage.KulStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CmWapChargeHandler {

	private static final String TAG = "CmWapChargeHandler";
	private KulStore kulStore;
	/**
	 * The record that later calls work on. checkKulStatus, queryKulFromServer and setKulModel
	 * replace it, and fetchKulContent, requestPayment and saveKulModel dereference it without a
	 * null check.
	 */
	private KulModel kulModel;
	/**
	 * resultMessage and resultCode are set only when requestPayment gets a response, so after a
	 * failed send they keep their earlier values.
	 */
	private String resultMessage;
	private String resultCode;
	private String orderId;
	private LoginInfo loginInfo;
	/**
	 * Set by checkKulStatus when the cached row is over a week old, so that saveKulModel updates
	 * that IMSI's row instead of inserting a new one. Nothing resets it to false.
	 */
	private boolean kulExpired = false;
	private Context context;

	/**
	 * saveKulModel writes kvalue, uvalue and lvalue as the pay key, user agent and login URL.
	 */
	private static final String[] KUL_COLUMNS = new String[] { "_id",
		"lastupdate", "mobilenum", 
		"kvalue", "uvalue", 
		"lvalue", "delaydown", 
		"delaylogin", "imsi", 
		"referurl", "downurl"};
	
	public CmWapChargeHandler(Context context){
		this.kulStore = new KulStore(context);
		this.context = context;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public String getResultCode() {
		return resultCode;
	}
	
	public String getOrderId(){
		return orderId;
	}
	
	private KulModel findKulForImsi() {
		
		// Rows come back newest first, so the first IMSI match is the latest record for this SIM.
		// The result is null when the store is empty or no row matches.
		ArrayList<KulModel> kulModels = this.kulStore.query(KUL_COLUMNS, "lastupdate DESC");

		String imsi = DeviceUtil.getImsi(this.context);
		KulModel kulModel = null;
		for (KulModel kulTmp : kulModels) {
			// Only the stored IMSI is trimmed, and the comparison ignores case.
			if (kulTmp.getImsi().trim().equalsIgnoreCase(imsi)) {
				kulModel = kulTmp;
				break;
			}
		}

		return kulModel;
	}
	
	// 0: no cached KUL, 2: cached KUL older than a week, -1: cached KUL usable
	public int checkKulStatus(){
		// This overwrites any model set earlier, including one passed to setKulModel.
		this.kulModel = this.findKulForImsi();
		int defaultCode = -1;
		
		if(this.kulModel != null){
			boolean kulStale = true;
			// 604800000 ms is 7 × 24 × 3600 × 1000, one week. A row last updated eight days ago
			// returns 2.
			if(System.currentTimeMillis() - this.kulModel.getLastUpdate() > 604800000L){
				kulStale = true;
			}else{
				kulStale = false;
			}
			
			if(kulStale){
				this.kulExpired = true;
				return 2;
			}
		}else{
			return 0;
		}
	
		return defaultCode;
	}
	
	public void setKulModel(KulModel kulModel){
		this.kulModel = kulModel;
	}
	
	// -1: pay key received, 0: download and refer urls received, 1: failed
	public int queryKulFromServer(){
		// Asks the pay server for this device's record, sending the IMEI and the current session
		// id. On status code 1 it builds a fresh model that holds the IMSI plus whatever the reply
		// carries.
		ServiceRequest queryKulReq = new ServiceRequest(this.context, "pay.charge.cmcc.queryKUL");
		
		QueryRequest queryReq = new QueryRequest();
		queryReq.setImei(DeviceUtil.getImei(this.context));
		queryReq.setSessionId(SessionManager.getInstance().getSession().getSessionId());

		queryKulReq.setData(queryReq);

		int retryTime = 2;
		HttpRequester requester = new HttpRequester(this.context);
		byte[] rspBys = null;
		String actionURL = ServerAddress.getPayAddr(this.context);
		byte[] soBys = Codec.encode(queryKulReq.toString());
		// Posts at most twice: retryTime falls to 1 after the first post, and a second invalid
		// reply drops it to 0 and ends the loop. The last reply is decoded whether it is valid or
		// not.
		do {
			rspBys = requester.postBytes(actionURL, soBys, "pay.charge.cmcc.queryKUL");
			retryTime--;
		} while (!ResponseChecker.isValid(rspBys) && retryTime > 0);

		String response = Codec.decode(rspBys);
		
		Logger.logDebug(TAG, "response kul interface query length:" + response.length());
		
		if (response.length() <= 0) {
			return 1;
		}

		ResponseParser parser = new ResponseParser(response);
		String imsi = DeviceUtil.getImsi(this.context);
		if(parser.getStatus().getCode() == 1){
			this.kulModel = new KulModel();
			this.kulModel.setImsi(imsi);
			JSONObject jb = (JSONObject)parser.getData();
			try{
				int validTime = 0;
				// A session id is required. Timeout defaults to 0, and the session is refreshed
				// before any other field is read.
				if(jb.has("sid")){
					String sessionId = jb.getString("sid");
					if(jb.has("timeout")){
						validTime = jb.getInt("timeout");
					}
					
					SessionManager.getInstance().getSession().updateSession(sessionId, validTime);
				}else{
					return 1;
				}
				
				if(jb.has("loginUrl")){
					this.kulModel.setLoginUrl(jb.getString("loginUrl"));
				}
				
				if(jb.has("ua")){
					this.kulModel.setUserAgent(jb.getString("ua"));
				}
				
				// A missing result counts as 1, which takes the download branch.
				int result = 1;
				if(jb.has("result")){
					result = jb.getInt("result");
				}
				
				// Result 0 with a payKey returns -1, so payment can go ahead. Otherwise downUrl
				// and referUrl are both required, and missing delays default to 30 and 40.
				if(result == 0){
					if(jb.has("payKey")){
						this.kulModel.setPayKey(jb.getString("payKey"));
						return -1;
					}else{
						return 1;
					}
				}else{
					if(jb.has("downUrl")){
						this.kulModel.setDownUrl(jb.getString("downUrl"));
					}else{
						return 1;
					}
					
					if(jb.has("referUrl")){
						this.kulModel.setReferUrl(jb.getString("referUrl"));
					}else{
						return 1;
					}
					
					if(jb.has("delayDown")){
						this.kulModel.setDelayDown(jb.getInt("delayDown"));
					}else{
						this.kulModel.setDelayDown(30);
					}
					if(jb.has("delayLogin")){
						this.kulModel.setDelayLogin(jb.getInt("delayLogin"));
					}else{
						this.kulModel.setDelayLogin(40);
					}
					return 0;
				}
			}catch (Exception e) {
				Logger.logWarn(TAG, e.toString());
				return 1;
			}
		}else{
			return 1;
		}
	}
	
	// -1: login info available, 0: login info could not be fetched
	public int fetchKulContent() {
		int defaultCode = -1;
		// Skips the network and returns -1 when the stored login info matches this record's mobile
		// number and has not expired.
		if(this.checkKulStatusLoginStale()){
			if(this.kulModel.getLoginUrl() != null && this.kulModel.getLoginUrl().startsWith("http://")){
				HttpRequester requester = new HttpRequester(this.context, this.kulModel.getUserAgent());
				String response = requester.get(this.kulModel.getLoginUrl(), new HashMap<String, String>(), "utf-8");

				// Makes the first GET plus up to two repeats while the status code isn't 200, so
				// at most three requests. The last response is parsed either way.
				int retryTime = 2;
				while (retryTime > 0
						&& requester.getStatusCode2() != 200) {
					response = requester.get(this.kulModel.getLoginUrl(), new HashMap<String, String>(), "utf-8");
					retryTime--;
				}

				this.loginInfo = new LoginInfo(response);
				// On result "0", the record's mobile number is attached before the JSON is saved,
				// so checkKulStatusLoginStale can match it on a later call.
				if (this.loginInfo.getResult().trim().equalsIgnoreCase("0")) {
					this.loginInfo.setMobileNum(this.kulModel.getMobileNum());
					String jsoncontentString = this.loginInfo.toJson();
					if ((jsoncontentString != null)
							&& (jsoncontentString.length() > 0)) {

						PrefUtil.setCmwapLoginInfo(context,
								jsoncontentString);
					}

					defaultCode = -1;
				}else{
					defaultCode = 0;
				}
			}else{
				defaultCode = 0;
			}
		}else{
			defaultCode = -1;
		}

		return defaultCode;
	}
	
	private boolean checkKulStatusLoginStale(){
		// Returns true (stale) when nothing is stored or the stored mobile number differs from
		// kulModel's; otherwise the stored info's own expiry decides. As a side effect it loads
		// loginInfo, which requestPayment reads.
		String jsonLoginInfo = PrefUtil.getCmwapLoginInfo(this.context);
		boolean retCode = true;
		if(jsonLoginInfo != null){
			this.loginInfo = new LoginInfo(jsonLoginInfo, true);
			
			if(this.loginInfo.getMobileNum().equals(this.kulModel.getMobileNum())){
				retCode = this.loginInfo.isExpired();
			}else{
				retCode = true;
			}
		}
		
		return retCode;
	}
	
	public CmwapPayResult requestPayment(float amount, PaymentInfo pInfo){
		
		// Needs kulModel with a pay key and a loaded loginInfo. Unlike the KUL query, it posts
		// only once.
		ServiceRequest payReq = new ServiceRequest(this.context, "pay.charge.cmcc.pay");
	
		PayRequest payRequest = new PayRequest();
		payRequest.setAmount(amount);
		payRequest.setSessionId(SessionManager.getInstance().getSession().getSessionId());
		payRequest.setPayKey(this.kulModel.getPayKey());
		payRequest.setMobileNum(this.loginInfo.getMobileNum());
		payRequest.setLoginTicket(this.loginInfo.getLoginTicket());
		payRequest.setLoginUserId(this.loginInfo.getLoginUserId());
		payRequest.setCustomInfo(pInfo.getCustomInfo());
		payRequest.setGrade(pInfo.getGrade());
		payRequest.setRoleId(pInfo.getRoleId());
		payRequest.setRoleName(pInfo.getRoleName());

		payReq.setData(payRequest);
		
		HttpRequester requester = new HttpRequester(this.context);
		byte[] rspBys = null;
		String actionURL = ServerAddress.getPayAddr(this.context);

		Logger.logDebug(TAG, "send request pay.charge.cmcc.pay");

		byte[] soBys = Codec.encode(payReq.toString());
		rspBys = requester.postBytes(actionURL, soBys, "pay.charge.cmcc.pay");
		String response = "";
		// An invalid reply leaves response empty, which yields a result with pay state 0 and no
		// server code.
		if (ResponseChecker.isValid(rspBys)) {
			response = Codec.decode(rspBys);
		}

		CmwapPayResult payResult = null;
		if (response.length() > 0) {

			Logger.logDebug(TAG, "pay response length:" + response.length());

			ResponseParser parser = new ResponseParser(response);
			this.resultCode = String.valueOf(parser.getStatus().getCode());
			this.resultMessage = parser.getStatus().getMessage();

			payResult = new CmwapPayResult(parser.getStatus().getCode(), parser.getStatus()
					.getMessage(), context);
			payResult.setResponseReceived(true);

			// Status code 1 sets pay state 1 and an orderId, which is "" when the field is missing
			// or unreadable.
			if (parser.getStatus().getCode() == 1) {
				JSONObject jb = (JSONObject) parser.getData();
				
				if(jb.has("orderId")){
					try{
						this.orderId = jb.getString("orderId");
					}catch(JSONException e){
						this.orderId = "";
						Logger.logWarn(TAG, e.toString());
					}
				}else{
					this.orderId = "";
				}
				
				payResult.setOrderId(this.orderId);
				payResult.setPayState(1);
				
				try{
					if(jb.has("sid") && jb.has("timeout")){
						int sessionTimeout = jb.getInt("timeout");
						String sessionId = jb.getString("sid");
						
						// The session is refreshed only with a non-empty id and a positive
						// timeout. Failures here are logged and don't change the pay result.
						if(sessionId != null && sessionId.length() > 0 && sessionTimeout > 0){
							SessionManager.getInstance().getSession().updateSession(sessionId, sessionTimeout);
						}
					}
				}catch(Exception e){
					Logger.logWarn(TAG, e.toString());
				}
				
				
			} else {
				payResult.setPayState(0);
			}
		} else {
			payResult = new CmwapPayResult(context);
			payResult.setPayState(0);
		}

		return payResult;
	}
	
	public KulModel getKulModel() {

		return this.kulModel;
	}

	public LoginInfo getLoginInfo() {

		return this.loginInfo;
	}
	
	public void saveKulModel() {
		String imsi = this.kulModel.getImsi();
		
		ContentValues values = new ContentValues();
		values.put("delaylogin", this.kulModel.getDelayLogin());
		values.put("kvalue", this.kulModel.getPayKey());
		values.put("uvalue", this.kulModel.getUserAgent());
		values.put("lvalue", this.kulModel.getLoginUrl());
		values.put("imsi", this.kulModel.getImsi());
		values.put("mobilenum", this.kulModel.getMobileNum());
		values.put("referurl", this.kulModel.getReferUrl());
		values.put("downurl", this.kulModel.getDownUrl());
		values.put("delaydown", this.kulModel.getDelayDown());
		// Stamping the current time restarts checkKulStatus's one-week window.
		values.put("lastupdate", System.currentTimeMillis());

		// When checkKulStatus found an old row for this SIM, that row is updated in place.
		// Otherwise a new row is inserted, as after a query on a device with no cached row.
		if(this.kulExpired){
			this.kulStore.update("imsi", imsi, values);
		}else{
			this.kulStore.insert(values);
		}
	}
}

/*
 * Holds one session id and an absolute expiry time in epoch milliseconds. updateSid sets the
 * expiry from a lifetime in seconds, and isValid checks it against the current clock. Both fields
 * are serializable state; clear empties the id but leaves the expiry untouched.
 */
package cn.uc.gamesdk.protocol;

import java.io.Serializable;

import cn.uc.gamesdk.log.Logger;

/**
 * sid实体对象
 */
public class SidSession implements Serializable {

	private static final long serialVersionUID = 5362624186741616119L;
	private String sid;
	private long expireTime;
	
	private static final String TAG = "SidModel";
	
	/**
	 * 获取sid
	 * @Title: getSid
	 * @return String
	 */
	public String getSid(){
		return this.sid;
	}
	/**
	 * 获取有效期
	 * @Title: getExpireTime
	 * @return long
	 */
	public long getExpireTime(){
		return this.expireTime;
	}
	/**
	 * 校验并更新session
	 * @Title: updateSid
	 * @param paramsid
	 * @param paramtimeout 有效期，单位秒
	 * @return boolean
	 */
	public boolean updateSid(String paramsid,int paramtimeout){
		Logger.logDebug(TAG,"paramsid:" + paramsid);
		Logger.logDebug(TAG,"paramtimeout:" + paramtimeout);
		boolean retflag = false;
		
		// Rejects a null or empty id and a lifetime of zero or less, keeping the previous sid and
		// expiry; e.g. a lifetime of 3600 sets the expiry to now plus 3,600,000 ms.
		if(paramsid != null && paramsid.length() > 0 && paramtimeout > 0){
			this.sid = paramsid;
			this.expireTime = System.currentTimeMillis() + (paramtimeout*1000);
			retflag = true;
		}
		return retflag;
	}
	
	/**
	 * 判定实体对象内sid是否在有效期内
	 * @return boolean
	 */
	public boolean isValid(){
		if(null == this.sid){
			return false;
		}
		
		if(this.sid.length() == 0){
			return false;
		}
		
		Logger.logDebug(TAG,"cuurent timestamp:"+System.currentTimeMillis()+",expiredtimestamp:"+this.expireTime);
		
		// 仅在过期时间前后10分钟内视为有效
		if(System.currentTimeMillis() < this.expireTime - 10*60*1000){
			return false;
		}
		
		if(System.currentTimeMillis() - this.expireTime > 10*60*1000){
			return false;
		}
		return true;
	}
	
	/**
	 * 清除当前sid数据
	 * @Title: clear
	 * @return void
	 */
	public void clear(){
		// An empty sid makes isValid return false at its length check, whatever expireTime holds.
		this.sid = "";
	}
}

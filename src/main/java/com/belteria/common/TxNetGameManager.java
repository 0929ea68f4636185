// SKELETON
package com.belteria.common;
public class TxNetGameManager { public TxNetGameManager(android.app.Activity a){}
 public void Login(String cpId,String gameId,int requestCode){}
 public void QBPay(String cp,String game,String goods,String total,String coin,int rc){}
 public void SZFPay(String cp,String game,String goods,String coin,int rc){}
 public void SMSPay(String cp,String game,String goods,String coin,int rc){}
 public void QBCardPay(String cp,String game,String goods,String card,int rc){} }

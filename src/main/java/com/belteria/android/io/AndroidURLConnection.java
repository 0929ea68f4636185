// SKELETON
package com.belteria.android.io;
public class AndroidURLConnection implements javax.microedition.io.HttpConnection {
  public void setConnectTimeout(int ms){}
  public void close(){} public void setRequestMethod(String m){} public void setRequestProperty(String k,String v){}
  public java.io.OutputStream openOutputStream(){return null;} public java.io.InputStream openInputStream(){return null;}
  public int getResponseCode(){return 0;} public String getHeaderField(String n){return null;} public String getType(){return null;}
}

// SKELETON
package com.belteria.android.lcdui;
public interface Toolkit {
  android.view.View getDefaultView(); android.os.Handler getHandler(); javax.microedition.midlet.MIDlet getMIDlet();
  int getResourceId(String n); int getScreenHeight(); int getScreenWidth(); android.view.View inflate(int r);
  void invokeAndWait(Runnable r); void sendBackKeyDown(); void setCurrentDisplay(javax.microedition.lcdui.Displayable d);
  void setDefualTypeface(android.widget.TextView t);
}

// SKELETON
package javax.microedition.midlet;
public abstract class MIDlet {
  public static android.app.Activity DEFAULT_ACTIVITY;
  public static com.belteria.android.lcdui.Toolkit DEFAULT_TOOLKIT;
  public static java.util.Properties DEFAULT_APPLICATION_PROPERTIES;
  protected MIDlet(){}
  protected abstract void startApp() throws MIDletStateChangeException;
  protected abstract void pauseApp();
  protected abstract void destroyApp(boolean u) throws MIDletStateChangeException;
  public void doStartApp() throws MIDletStateChangeException {}
  public void doPauseApp(){}
  public void doDestroyApp(boolean u) throws MIDletStateChangeException {}
  public void setMenu(android.view.Menu m){}
  public android.app.Activity getActivity(){return null;}
  public com.belteria.android.lcdui.Toolkit getToolkit(){return null;}
  public String getAppProperty(String k){return null;}
  public final void notifyDestroyed(){}
  public final boolean platformRequest(String u){return false;}
}

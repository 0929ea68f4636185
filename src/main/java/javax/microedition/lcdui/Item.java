// SKELETON
package javax.microedition.lcdui;
public abstract class Item {
  public abstract android.view.View getView();
  public abstract void init(javax.microedition.midlet.MIDlet m, android.view.ViewGroup parent);
  public abstract void dispose();
}

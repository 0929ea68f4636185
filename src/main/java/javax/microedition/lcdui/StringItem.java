// SKELETON
package javax.microedition.lcdui;
public class StringItem extends Item {
  public StringItem(String label,String text){}
  public android.view.View getView(){return null;}
  public void init(javax.microedition.midlet.MIDlet m, android.view.ViewGroup parent){}
  public void dispose(){}
}

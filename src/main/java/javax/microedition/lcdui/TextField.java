// SKELETON
package javax.microedition.lcdui;
public class TextField extends Item {
  public static final int ANY=0, NUMERIC=2;
  public TextField(String label,String text,int max,int c){}
  public String getString(){return null;}
  public void setString(String s){}
  public void setThreadString(String s){}
  public android.view.View getView(){return null;}
  public void init(javax.microedition.midlet.MIDlet m, android.view.ViewGroup parent){}
  public void dispose(){}
}

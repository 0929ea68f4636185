// SKELETON
package javax.microedition.lcdui;
public class Alert extends Screen {
  public static final int FOREVER=-2;
  public Alert(String title,String text,Image img,AlertType t){}
  public void setTimeout(int t){}
  public android.view.View getView(){return null;}
}

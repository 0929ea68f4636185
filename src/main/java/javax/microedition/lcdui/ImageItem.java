// SKELETON
package javax.microedition.lcdui;
public class ImageItem extends Item {
  public static final int LAYOUT_DEFAULT=0;
  public ImageItem(String label,Image img,int layout,String alt){}
  public android.view.View getView(){return null;}
  public void init(javax.microedition.midlet.MIDlet m, android.view.ViewGroup parent){}
  public void dispose(){}
}

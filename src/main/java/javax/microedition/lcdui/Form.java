// SKELETON
package javax.microedition.lcdui;
public class Form extends Screen {
  public Form(String t){}
  public int append(Item i){return 0;}
  public int append(String s){return 0;}
  public Item get(int i){return null;}
  public int size(){return 0;}
  public android.view.View getView(){return null;}
}

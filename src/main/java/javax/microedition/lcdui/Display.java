// SKELETON
package javax.microedition.lcdui;
public class Display {
  public static Display getDisplay(javax.microedition.midlet.MIDlet m){return null;}
  public void setCurrent(Displayable d){}
  public void setCurrent(Alert a, Displayable next){}
  public Displayable getCurrent(){return null;}
}

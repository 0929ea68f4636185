// SKELETON
package javax.microedition.lcdui;
public class Graphics {
  public static final int HCENTER=1, VCENTER=2, LEFT=4, RIGHT=8, TOP=16, BOTTOM=32, BASELINE=64;
  public void setColor(int c){} public int getColor(){return 0;}
  public void fillRect(int x,int y,int w,int h){} public void drawRect(int x,int y,int w,int h){} public void drawLine(int a,int b,int c,int d){}
  public void fillArc(int x,int y,int w,int h,int s,int a){}
  public void setClip(int x,int y,int w,int h){}
  public void drawImage(Image i,int x,int y,int a){}
  public void drawRegion(Image i,int xs,int ys,int w,int h,int t,int xd,int yd,int a){}
  public void drawString(String s,int x,int y,int a){}
  public void setFont(Font f){} public Font getFont(){return null;}
  public void drawZoomImage(Image i,int w,int h,boolean r){}
}

// SKELETON
package javax.microedition.lcdui;
public abstract class Canvas extends Displayable {
  public static final int UP=1, DOWN=6, LEFT=2, RIGHT=5, FIRE=8;
  protected Canvas(){}
  public void setFullScreenMode(boolean b){}
  public final void repaint(){}
  public final void serviceRepaints(){}
  public int getGameAction(int k){return 0;}
  protected abstract void paint(Graphics g);
  protected void keyPressed(int k){} protected void keyReleased(int k){}
  protected void pointerPressed(int x,int y){} protected void pointerDragged(int x,int y){} protected void pointerReleased(int x,int y){}
  public android.view.View getView(){return null;}
}

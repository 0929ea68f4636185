// SKELETON
package javax.microedition.lcdui;
public abstract class Displayable {
  public void addCommand(Command c){}
  public void setCommandListener(CommandListener l){}
  public CommandListener getCommandListener(){return null;}
  public java.util.Vector getCommands(){return null;}
  public void setTitle(String s){}
  public int getWidth(){return 0;}
  public int getHeight(){return 0;}
  public abstract android.view.View getView();
}

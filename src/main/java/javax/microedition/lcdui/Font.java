// SKELETON
package javax.microedition.lcdui;
public class Font {
  public static final int FACE_SYSTEM=0, FACE_MONOSPACE=32, FACE_PROPORTIONAL=64, STYLE_PLAIN=0, STYLE_BOLD=1, STYLE_ITALIC=2, STYLE_UNDERLINED=4, SIZE_SMALL=8, SIZE_MEDIUM=0, SIZE_LARGE=16;
  public static Font getFont(int f,int s,int z){return null;}
  public static Font getDefaultFont(){return null;}
  public int getHeight(){return 0;} public int stringWidth(String s){return 0;}
  public android.graphics.Paint getTypefacePaint(){return null;}
}

// SKELETON
package javax.microedition.lcdui;
public class Command { public static final int BACK=2, CANCEL=3, OK=4, STOP=6; public Command(String l,int t,int p){} public String getLabel(){return null;} }

// SKELETON
package javax.microedition.lcdui;
public class ChoiceGroup extends Item implements Choice {
  public ChoiceGroup(String l,int t){}
  public ChoiceGroup(String l,int t,String[] s,Image[] i){}
  public int append(String s, Image i){return 0;} public void delete(int n){} public void deleteAll(){} public int getFitPolicy(){return 0;} public Font getFont(int n){return null;} public Image getImage(int n){return null;}
  public int getSelectedFlags(boolean[] a){return 0;} public int getSelectedIndex(){return 0;} public String getString(int n){return null;} public void insert(int n,String s,Image i){} public boolean isSelected(int n){return false;}
  public void set(int n,String s,Image i){} public void setFitPolicy(int p){} public void setFont(int n,Font f){} public void setSelectedFlags(boolean[] a){} public void setSelectedIndex(int n,boolean b){} public int size(){return 0;}
  public android.view.View getView(){return null;}
  public void init(javax.microedition.midlet.MIDlet m, android.view.ViewGroup parent){}
  public void dispose(){}
}

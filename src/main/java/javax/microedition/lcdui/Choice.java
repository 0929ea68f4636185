// SKELETON
package javax.microedition.lcdui;
public interface Choice {
  int EXCLUSIVE=1, MULTIPLE=2;
  int append(String s, Image i); void delete(int n); void deleteAll(); int getFitPolicy(); Font getFont(int n); Image getImage(int n);
  int getSelectedFlags(boolean[] a); int getSelectedIndex(); String getString(int n); void insert(int n,String s,Image i); boolean isSelected(int n);
  void set(int n,String s,Image i); void setFitPolicy(int p); void setFont(int n,Font f); void setSelectedFlags(boolean[] a); void setSelectedIndex(int n,boolean b); int size();
}

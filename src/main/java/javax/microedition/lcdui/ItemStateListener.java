// SKELETON
package javax.microedition.lcdui;
public interface ItemStateListener { void itemStateChanged(Item i); }

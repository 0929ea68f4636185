// SKELETON
package com.belteria.android.lcdui;
public abstract class GroupItem extends javax.microedition.lcdui.Item implements javax.microedition.lcdui.Choice { protected GroupItem(String label){} }

// SKELETON
package com.belteria.common;
public class Draw { public static void setAlpha(javax.microedition.lcdui.Graphics g,int a){} }

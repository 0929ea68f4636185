// SKELETON
package com.belteria.android.io;
public class LogOutputStream extends java.io.OutputStream { public LogOutputStream(String tag){} public void write(int b){} }

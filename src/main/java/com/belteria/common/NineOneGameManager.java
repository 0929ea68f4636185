// SKELETON
package com.belteria.common;
public class NineOneGameManager { public static void check91Login(android.app.Activity a){} }

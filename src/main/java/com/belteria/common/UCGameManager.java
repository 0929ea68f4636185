// SKELETON
package com.belteria.common;
public class UCGameManager { public static boolean isLoginSuccess; public static int isInit; public static void login(){} public static void pay(String linkId){} public static void checkUCLogin(android.app.Activity a){} }

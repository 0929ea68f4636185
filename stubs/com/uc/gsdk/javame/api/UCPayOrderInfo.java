// SKELETON
package com.uc.gsdk.javame.api;

public class UCPayOrderInfo {
}

/*
 * Stand-in for the order the UC game SDK for J2ME reports after a payment (see UCGameSdk). The
 * stand-in takes no payment, so none is ever made.
 */
package com.uc.gsdk.javame.api;

public class UCPayOrderInfo {
}

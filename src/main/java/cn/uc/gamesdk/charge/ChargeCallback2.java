/*
 * Charge callback in the charge package; it inherits everything from the api interface.
 */
package cn.uc.gamesdk.charge;

public interface ChargeCallback2 extends cn.uc.gamesdk.api.ChargeCallback2 {
}

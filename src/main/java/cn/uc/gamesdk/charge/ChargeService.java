/*
 * Alias of service.ChargeService for the charge package, adding no members.
 */
package cn.uc.gamesdk.charge;

public class ChargeService extends cn.uc.gamesdk.service.ChargeService {
}

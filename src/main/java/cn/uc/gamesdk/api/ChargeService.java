/*
 * The same service as service.ChargeService, reachable from the api package; it adds no members.
 */
package cn.uc.gamesdk.api;

public class ChargeService extends cn.uc.gamesdk.service.ChargeService {
}

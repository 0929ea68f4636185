/*
 * Adds nothing; exposes service.ChargeService's static methods under the request package.
 */
package cn.uc.gamesdk.request;

public class ChargeService extends cn.uc.gamesdk.service.ChargeService {
}

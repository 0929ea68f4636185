/*
 * Result type for RequestClickListener callbacks; it adds nothing to the base response.
 */
package cn.uc.gamesdk.core.result;

public class ClientCode extends cn.uc.gamesdk.protocol.result.BaseResponse {
}

/*
 * Adds nothing to result.BaseResponse; response-package results extend this name.
 */
package cn.uc.gamesdk.protocol.response;

public class BaseResponse extends cn.uc.gamesdk.protocol.result.BaseResponse {
}

/*
 * Adds nothing to result.BaseResponse; model result types extend this name.
 */
package cn.uc.gamesdk.protocol.model;

public class BaseResponse extends cn.uc.gamesdk.protocol.result.BaseResponse {
}

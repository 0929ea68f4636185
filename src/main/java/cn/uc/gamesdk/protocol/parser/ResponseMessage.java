/*
 * Same code and message pair, under the parser package name.
 */
package cn.uc.gamesdk.protocol.parser;

public class ResponseMessage extends cn.uc.gamesdk.protocol.response.ResponseMessage {

	public ResponseMessage(int code, String message) {
		super(code, message);
	}
}

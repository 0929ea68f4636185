/*
 * Parses like its superclass but returns the status as parser.ResponseMessage copies; getState and
 * getResponseMessage build a new one on each call.
 */
package cn.uc.gamesdk.protocol.parser;

public class ResponseParser extends cn.uc.gamesdk.protocol.response.ResponseParser {

	public ResponseParser(String body) {
		super(body);
	}

	public ResponseMessage getState() {
		return getResponseMessage();
	}

	public ResponseMessage getResponseMessage() {
		return new ResponseMessage(getStatus().getCode(), getStatus().getMessage());
	}
}

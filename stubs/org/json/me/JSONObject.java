/*
 * Stand-in for org.json.me.JSONObject, the JSON object of the J2ME port of org.json, which no
 * package registry serves. It keeps the members the game calls and hands the work on to
 * org.json.JSONObject of the Android platform.
 */
package org.json.me;

import org.json.JSONException;

public class JSONObject {
	private final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		json = new org.json.JSONObject(source);
	}

	private JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public String getString(String key) throws JSONException {
		return json.getString(key);
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		return new JSONObject(json.getJSONObject(key));
	}

	public JSONObject put(String key, String value) throws JSONException {
		json.put(key, value);
		return this;
	}

	public JSONObject put(String key, int value) throws JSONException {
		json.put(key, value);
		return this;
	}

	public String toString() {
		return json.toString();
	}
}

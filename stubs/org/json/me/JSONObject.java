// SKELETON
package org.json.me;

public class JSONObject {
	public JSONObject() {
	}

	public JSONObject(String a) {
	}

	public String getString(String a) {
		return null;
	}

	public JSONObject getJSONObject(String a) {
		return null;
	}

	public JSONObject put(String a, String b) {
		return null;
	}

	public JSONObject put(String a, int b) {
		return null;
	}

	public String toString() {
		return null;
	}
}

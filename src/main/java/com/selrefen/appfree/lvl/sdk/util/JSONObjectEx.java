package com.selrefen.appfree.lvl.sdk.util;

import org.json.JSONObject;

/** Reads a field of the licence server's answer as a string, "" when it is absent. */
public class JSONObjectEx {
	private final JSONObject mObject;

	public JSONObjectEx(JSONObject object) {
		mObject = object;
	}

	public String get(String name) {
		return mObject.optString(name, "");
	}
}

/*
 * Stand-in for the framework's JSON object: it hands on to org.json, gives nested objects back as
 * this type, and raises com.iexceed.obrorex.json.JSONException for a missing key.
 */
package com.iexceed.obrorex.json;

public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	public JSONObject(String pSource) {
		super(pSource);
	}

	@Override
	public Object get(String pKey) {
		Object lValue = opt(pKey);
		if (lValue == null) {
			throw new JSONException("JSONObject[" + quote(pKey) + "] not found.");
		}
		if (lValue instanceof org.json.JSONObject && !(lValue instanceof JSONObject)) {
			// A nested object parsed from text is kept as this type from now on
			lValue = new JSONObject(lValue.toString());
			put(pKey, lValue);
		}
		return lValue;
	}

	@Override
	public JSONObject getJSONObject(String pKey) {
		return (JSONObject) super.getJSONObject(pKey);
	}
}

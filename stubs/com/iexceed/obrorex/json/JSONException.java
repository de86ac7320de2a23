/*
 * Stand-in for the framework's JSON exception: unchecked, like org.json's, which it extends.
 */
package com.iexceed.obrorex.json;

public class JSONException extends org.json.JSONException {

	public JSONException(String pMessage) {
		super(pMessage);
	}
}

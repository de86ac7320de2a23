/*
 * Stand-in for the framework's message: the header (interface id, app id), the request JSON and
 * the response JSON of one client request. The response starts as an empty object.
 */
package com.iexceed.obrorex.message;

import com.iexceed.obrorex.json.JSONObject;

public class Message {

	private final Header gHeader = new Header();
	private final RequestObject gRequestObject = new RequestObject();
	private final ResponseObject gResponseObject = new ResponseObject();

	public Message(String pInterfaceId, String pAppId, JSONObject pRequestJson) {
		gHeader.setInterfaceId(pInterfaceId);
		gHeader.gAppId = pAppId;
		gRequestObject.setRequestJson(pRequestJson);
	}

	public Header getHeader() {
		return gHeader;
	}

	public RequestObject getRequestObject() {
		return gRequestObject;
	}

	public ResponseObject getResponseObject() {
		return gResponseObject;
	}

	public static class Header {
		private String gInterfaceId;
		private String gAppId;

		public String getInterfaceId() {
			return gInterfaceId;
		}

		public void setInterfaceId(String pInterfaceId) {
			gInterfaceId = pInterfaceId;
		}

		public String getAppId() {
			return gAppId;
		}
	}

	public static class RequestObject {
		private JSONObject gRequestJson;

		public JSONObject getRequestJson() {
			return gRequestJson;
		}

		public void setRequestJson(JSONObject pRequestJson) {
			gRequestJson = pRequestJson;
		}
	}

	public static class ResponseObject {
		private JSONObject gResponseJson = new JSONObject();

		public JSONObject getResponseJson() {
			return gResponseJson;
		}

		public void setResponseJson(JSONObject pResponseJson) {
			gResponseJson = pResponseJson;
		}
	}
}

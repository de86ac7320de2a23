/*
 * Stand-in for the framework's router: the host calls serviceRequestDispatcher for the interface
 * id that a router is registered under. callExternalService stands for the bank's external
 * systems, which are not here: the base one reaches none and answers false.
 */
package com.iexceed.obrorex.iface;

import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public abstract class ExternalServicesRouter {

	public abstract void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException;

	public Boolean callExternalService(Message pMessage) {
		return false;
	}
}

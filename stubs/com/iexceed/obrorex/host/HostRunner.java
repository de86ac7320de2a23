/*
 * Stand-in for the framework's host: it loads the interface registry, builds a Message from an
 * interface id and a request JSON (a file, or standard input), calls the router registered for
 * that id and prints the response JSON.
 *
 * Usage: HostRunner INTERFACE_ID [REQUEST_FILE]
 */
package com.iexceed.obrorex.host;

import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.camel.spring.SpringCamelContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class HostRunner {

	public static final String REGISTRY = "obrorex-interfaces.xml";
	private static final String APP_ID = "fndtfr";

	public static void main(String[] pArgs) throws Exception {
		String lRequest = pArgs.length > 1 ? Files.readString(Path.of(pArgs[1]))
				: new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
		try (ClassPathXmlApplicationContext lRegistry = new ClassPathXmlApplicationContext(REGISTRY)) {
			System.out.println(dispatch(new SpringCamelContext(lRegistry), pArgs[0], new JSONObject(lRequest)));
		}
	}

	public static JSONObject dispatch(SpringCamelContext pContext, String pInterfaceId, JSONObject pRequest)
			throws Exception {
		Message lMessage = new Message(pInterfaceId, APP_ID, pRequest);
		ExternalServicesRouter lRouter = (ExternalServicesRouter) pContext.getApplicationContext().getBean(pInterfaceId);
		lRouter.serviceRequestDispatcher(lMessage, pContext);
		return lMessage.getResponseObject().getResponseJson();
	}
}

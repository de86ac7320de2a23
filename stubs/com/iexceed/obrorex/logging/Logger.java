/*
 * Stand-in for the framework's logger: debug, info and error go to java.util.logging as FINE,
 * INFO and SEVERE, under the class that asked for the logger.
 */
package com.iexceed.obrorex.logging;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger gLogger;
	private final String gSourceClass;

	Logger(java.util.logging.Logger pLogger, String pSourceClass) {
		gLogger = pLogger;
		gSourceClass = pSourceClass;
	}

	public void debug(String pMessage) {
		gLogger.logp(Level.FINE, gSourceClass, null, pMessage);
	}

	public void info(String pMessage) {
		gLogger.logp(Level.INFO, gSourceClass, null, pMessage);
	}

	public void error(String pMessage, Throwable pError) {
		gLogger.logp(Level.SEVERE, gSourceClass, null, pMessage, pError);
	}
}

/*
 * Stand-in for the framework's logger factory: its loggers hand on to java.util.logging.
 */
package com.iexceed.obrorex.logging;

public class LoggerFactory {

	private static final LoggerFactory gLoggerFactory = new LoggerFactory();

	public static LoggerFactory getLoggerFactory() {
		return gLoggerFactory;
	}

	public Logger getFrameWorksLogger(String pName, String pSourceClass) {
		return new Logger(java.util.logging.Logger.getLogger(pName), pSourceClass);
	}
}

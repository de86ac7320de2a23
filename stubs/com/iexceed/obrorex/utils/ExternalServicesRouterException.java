/*
 * Stand-in for the framework's router exception.
 */
package com.iexceed.obrorex.utils;

public class ExternalServicesRouterException extends Exception {
}

/*
 * Decides whether a transfer type may be made right now. It reads type from the transactionTiming
 * node of the request and writes {"status": true or false} to the response. IMPS is allowed at any
 * time. Other types are refused on Sundays and on the second and fourth Saturdays of the month,
 * and otherwise checked against a daily window: NEFT from 09:00 up to 18:30, RTGS from 09:00 up to
 * 16:30. Any other type is refused.
 */
package com.obrorex.fndtfr.fundstransfer;

import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class TxnTimings extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", TxnTimings.class.toString());
	private static final String NODE = "transactionTiming";

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext context) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException {
		JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject(NODE);
		String txnType = req.getString("type");
		boolean flag = txnAllowed(txnType);
		JSONObject resp = new JSONObject();
		resp.put("status", flag);
		pMessage.getResponseObject().setResponseJson(resp);
	}

	/**
	 * The IMPS shortcut runs before the weekend checks, so IMPS passes even on a Sunday.
	 */
	private boolean txnAllowed(String txnType) {
		if (txnType.equals("IMPS")) {
			return true;
		}
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			LOG.debug(" I don't work on Happy Sundays. Come tomorrow.");
			return false;
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			LOG.debug(" its a SATURDAY");
			// DAY_OF_WEEK_IN_MONTH counts occurrences of this weekday so far in the month. A
			// Saturday on day 8–14 gives 2 and one on day 22–28 gives 4; both are refused. First,
			// third and fifth Saturdays fall through to the timing check.
			if (c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 2 || c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 4) {
				LOG.debug(" and its either a 2nd SATURDAY or a 4th SATURDAY ");
				return false;
			} else {
				LOG.debug(" and its either a 1st SATURDAY or a 3rd SATURDAY ");
			}
		}
		LOG.debug("Working days. Need to check.");
		return checkTxnTimings(txnType);
	}

	/**
	 * The bounds and the current time are all parsed from "HH:mm" strings, so they share one epoch
	 * day and compare by clock time alone, with seconds dropped. The window includes its start and
	 * excludes its end: for NEFT, 09:00 passes and 18:30 fails. The current time comes from the
	 * JVM's default time zone.
	 */
	private boolean checkTxnTimings(String txnType) {
		SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date curDate = new Date();
		try {
			Date nine = parser.parse("09:00");
			if (txnType.equals("NEFT")) {
				LOG.debug("Type NEFT");
				Date sixThirty = parser.parse("18:30");
				Date curTime = parser.parse(dateFormat.format(curDate));
				if (!curTime.before(nine) && curTime.before(sixThirty)) {
					LOG.debug("Approved from timingsCheck");
					return true;
				} else {
					LOG.debug("NOT Approved from timingsCheck");
					return false;
				}
			} else if (txnType.equals("RTGS")) {
				LOG.debug("Type RTGS");
				Date fourThirty = parser.parse("16:30");
				Date curTime = parser.parse(dateFormat.format(curDate));
				if (!curTime.before(nine) && curTime.before(fourThirty)) {
					LOG.debug("Approved from timingsCheck");
					return true;
				} else {
					LOG.debug("NOT Approved from timingsCheck");
					return false;
				}
			}
		} catch (ParseException e) {
			LOG.error("Error in txnTimings : ", e);
		}
		// Reached for any type other than NEFT or RTGS, or after a ParseException, so those cases
		// are refused.
		return false;
	}

}

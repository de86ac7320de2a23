/*
 * Reads the daily limits once, when the class loads, and keeps them for the life of the process.
 * checkLimit sums what is already recorded for the customer, type and day, then adds the new
 * amount. persistLimit records the amount only after checkLimit passes. reverseLimit deletes that
 * record, so its amount counts against the day's limit no longer.
 */
package com.obrorex.db.limits;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

/*
 * A customer's transfers of one type on one day stay within the daily limit that limits.properties
 * sets for that type; a type with no limit set is refused. Each call reads the "RequestJson" node
 * of the request: txnType, customerId, txnRefNo and txnAmt.
 */
public class LimitLogicService {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", LimitLogicService.class.toString());
	/**
	 * If limits.properties is not on the classpath, the stream is null and load throws, so the
	 * class cannot be initialised at all.
	 */
	private static final Properties LIMITS = loadLimits();

	// Whether txnAmt still fits in the day's limit
	public boolean checkLimit(Message pMessage) {
		JSONObject lTxn = pMessage.getRequestObject().getRequestJson().getJSONObject("RequestJson");
		// The type is looked up as an exact, case-sensitive key, and its value must be a decimal
		// string.
		String lLimit = LIMITS.getProperty(lTxn.getString("txnType"));
		if (lLimit == null) {
			LOG.debug("No limit set for " + lTxn.getString("txnType"));
			return false;
		}
		Utils lUtils = new Utils();
		EntityManager lEntityManager = lUtils.getEntityManager();
		Query lDayTotalNQ = lEntityManager.createNamedQuery("db.limits.tbDbtpLimitTxn.Select.DayTotal");
		lDayTotalNQ.setParameter("Param1", lTxn.getString("customerId"));
		lDayTotalNQ.setParameter("Param2", lTxn.getString("txnType"));
		// Binding as DATE drops the time of day, so the query matches every row stored for today,
		// because those rows keep only the date.
		lDayTotalNQ.setParameter("Param3", lUtils.CreateTxnDate(), TemporalType.DATE);
		// JPQL SUM gives null, not zero, when no row matches, which the null check below handles.
		BigDecimal lDayTotal = (BigDecimal) lDayTotalNQ.getSingleResult();
		lEntityManager.close();
		if (lDayTotal == null) {
			lDayTotal = BigDecimal.ZERO;
		}
		LOG.debug("Day total " + lDayTotal + " of limit " + lLimit);
		// compareTo ignores scale. For example, with a limit of 1000000 and 600000 recorded, an
		// amount of 400000 gives exactly 1000000 and passes, while 400000.01 fails. A txnAmt that
		// is not a number throws NumberFormatException.
		return lDayTotal.add(new BigDecimal(lTxn.getString("txnAmt"))).compareTo(new BigDecimal(lLimit)) <= 0;
	}

	// The same check; where the amount fits, it is recorded under txnRefNo
	public boolean persistLimit(Message pMessage) {
		// The check is repeated here, so callers need not call checkLimit first.
		if (!checkLimit(pMessage)) {
			return false;
		}
		JSONObject lTxn = pMessage.getRequestObject().getRequestJson().getJSONObject("RequestJson");
		Utils lUtils = new Utils();
		tbDbtpLimitTxn ltbDbtpLimitTxn = new tbDbtpLimitTxn();
		// txnRefNo is the row's id, so persisting a second amount under the same reference fails
		// inside PostTxn, and persistLimit then returns false.
		ltbDbtpLimitTxn.setTxnRefNo(lTxn.getString("txnRefNo"));
		ltbDbtpLimitTxn.setCustomerId(lTxn.getString("customerId"));
		ltbDbtpLimitTxn.setTxnType(lTxn.getString("txnType"));
		ltbDbtpLimitTxn.setTxnAmt(new BigDecimal(lTxn.getString("txnAmt")));
		ltbDbtpLimitTxn.setTxnDt(lUtils.CreateTxnDate());
		return lUtils.PostTxn(ltbDbtpLimitTxn, "New");
	}

	// Removes what txnRefNo recorded
	public boolean reverseLimit(Message pMessage) {
		JSONObject lTxn = pMessage.getRequestObject().getRequestJson().getJSONObject("RequestJson");
		EntityManager lEntityManager = new Utils().getEntityManager();
		lEntityManager.getTransaction().begin();
		// The bulk delete reports how many rows it removed. An unknown reference removes none, and
		// the method then returns false.
		int lRemoved = lEntityManager.createNamedQuery("db.limits.tbDbtpLimitTxn.Delete.PK")
				.setParameter("Param1", lTxn.getString("txnRefNo")).executeUpdate();
		lEntityManager.getTransaction().commit();
		lEntityManager.close();
		return lRemoved > 0;
	}

	private static Properties loadLimits() {
		Properties lLimits = new Properties();
		try (InputStream lStream = LimitLogicService.class.getResourceAsStream("/limits.properties")) {
			lLimits.load(lStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lLimits;
	}
}

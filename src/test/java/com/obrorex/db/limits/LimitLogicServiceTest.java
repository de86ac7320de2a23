/*
 * Runs LimitLogicService against the database for a single customer. Recorded amounts stay in
 * place, so each step in the first test depends on the day total left by the steps before it.
 */
package com.obrorex.db.limits;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import org.junit.jupiter.api.Test;

class LimitLogicServiceTest {

	/**
	 * Puts the fields under a RequestJson node, the place the service reads them from.
	 */
	private static Message limitRequest(String pTxnType, String pTxnRefNo, String pTxnAmt) {
		JSONObject lTxn = new JSONObject();
		lTxn.put("txnType", pTxnType);
		lTxn.put("customerId", "C-LIMIT");
		lTxn.put("txnRefNo", pTxnRefNo);
		lTxn.put("txnAmt", pTxnAmt);
		JSONObject lRequest = new JSONObject();
		lRequest.put("RequestJson", lTxn);
		return new Message("fndftr__TransferDetails", "test", lRequest);
	}

	@Test
	void dayTotalsAddUpAndReverseFreesThem() {
		LimitLogicService lLimits = new LimitLogicService();
		// NEFT's daily limit is 1000000
		assertTrue(lLimits.persistLimit(limitRequest("NEFT", "L1", "600000")));
		// 600000 recorded plus 400000 makes exactly the 1000000 limit, which passes; the extra
		// 0.01 on the next line goes over it.
		assertTrue(lLimits.checkLimit(limitRequest("NEFT", "L2", "400000")));
		assertFalse(lLimits.checkLimit(limitRequest("NEFT", "L2", "400000.01")));
		assertFalse(lLimits.persistLimit(limitRequest("NEFT", "L2", "500000")));

		// Reversing L1 leaves the day's total at zero, so 500000, refused a moment ago, now fits.
		assertTrue(lLimits.reverseLimit(limitRequest("NEFT", "L1", "600000")));
		assertTrue(lLimits.persistLimit(limitRequest("NEFT", "L2", "500000")));
	}

	@Test
	void aTypeWithNoLimitIsRefused() {
		assertFalse(new LimitLogicService().checkLimit(limitRequest("UPI", "L3", "1")));
	}
}

/*
 * Drives the transfer interfaces through HostRunner.dispatch with one SpringCamelContext built
 * from the registry, then reads the stored rows back through a Utils entity manager. The tests
 * share one database, so each transfer is found by its remarks and each test uses a customer of
 * its own. confirm starts from examples/confirm.json and overrides transfer details given as name
 * and value pairs. The OTP test reads codes from the SMS outbox file named by the
 * obrorex.sms.outbox system property.
 */
package com.obrorex.fndtfr.fundstransfer;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrorex.db.common.Utils;
import com.obrorex.db.common.tbDbtpTxnMaster;
import com.obrorex.db.limits.LimitLogicService;
import com.iexceed.obrorex.host.HostRunner;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.NoSuchElementException;

import javax.persistence.EntityManager;

import org.apache.camel.spring.SpringCamelContext;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

// The jobs, run through the interface registry as the host runner does
class FundsTransferTest {

	private static final String TRANSFER = "fndftr__TransferDetails";
	/**
	 * Built once when the class loads, so every test dispatches to the same router beans.
	 */
	private static final SpringCamelContext gContext = new SpringCamelContext(new ClassPathXmlApplicationContext(HostRunner.REGISTRY));

	private static JSONObject dispatch(String pInterfaceId, String pRequest) throws Exception {
		return HostRunner.dispatch(gContext, pInterfaceId, new JSONObject(pRequest));
	}

	// The example Confirm with these transfer details changed; remarks tell the test's transfers apart
	private static JSONObject confirm(String pRemarks, String... pFields) throws Exception {
		// The path is relative to the working directory, and the file must contain a transferDtls
		// object.
		JSONObject lRequest = new JSONObject(Files.readString(Path.of("examples/confirm.json")));
		JSONObject lDtls = lRequest.getJSONObject("transferDtls");
		lDtls.put("remarks", pRemarks);
		// Arguments are read in pairs of field name and value. An odd count makes pFields[i + 1]
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pFields.length; i += 2) {
			lDtls.put(pFields[i], pFields[i + 1]);
		}
		return HostRunner.dispatch(gContext, TRANSFER, lRequest);
	}

	/**
	 * Loads every transfer and keeps the first whose remarks match. When none matches, orElseThrow
	 * throws NoSuchElementException, which the unparsable case relies on.
	 */
	private static tbDbtpFundsTransfer transfer(String pRemarks) {
		EntityManager lEntityManager = new Utils().getEntityManager();
		@SuppressWarnings("unchecked")
		List<tbDbtpFundsTransfer> lAll = lEntityManager.createNamedQuery("fndtfr.fundstransfer.tbDbtpFundsTransfer.Select.ALL").getResultList();
		lEntityManager.close();
		return lAll.stream().filter(t -> pRemarks.equals(t.getRemarks())).findFirst().orElseThrow();
	}

	private static String masterStatus(String pRefNo) {
		EntityManager lEntityManager = new Utils().getEntityManager();
		tbDbtpTxnMaster lMaster = (tbDbtpTxnMaster) lEntityManager.createNamedQuery("db.common.tbDbtpTxnMaster.Select.PK")
				.setParameter("Param1", Long.valueOf(pRefNo)).getSingleResult();
		lEntityManager.close();
		return lMaster.getTxnStatus();
	}

	@Test
	void txnTimingsAllowImpsAndRefuseAnUnknownType() throws Exception {
		assertTrue(dispatch("fndftr__TxnTimings", "{\"transactionTiming\":{\"type\":\"IMPS\"}}").getBoolean("status"));
		assertFalse(dispatch("fndftr__TxnTimings", "{\"transactionTiming\":{\"type\":\"CHEQUE\"}}").getBoolean("status"));
	}

	@Test
	void confirmRecordsTheTransferAndItsMaster() throws Exception {
		confirm("now");
		assertEquals("INIT", transfer("now").getTxnStage());
		// The transfer's txnRefNo is the master row's reference, and a status of P means the
		// master was stored by CreateTxnMaster and not updated since.
		assertEquals("P", masterStatus(transfer("now").getTxnRefNo()));

		confirm("scheduled", "transferType", "schedule", "scheduleDate", "24-Dec-2026  10:30:00");
		assertEquals("BOOKED", transfer("scheduled").getTxnStage());
		// getTime compares epoch milliseconds, so the booked schedule must hold the request's
		// minute, read in the default time zone, with seconds at zero.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("24-12-2026 10:30").getTime(),
				transfer("scheduled").getScheduleDate().getTime());

		// A schedule date that does not parse books nothing, and the caller is told
		assertEquals("failure", confirm("unparsable", "transferType", "schedule", "scheduleDate", "next Tuesday")
				.getJSONObject("transferDtls").getString("status"));
		// This passes only if no transfer row with these remarks was stored.
		assertThrows(NoSuchElementException.class, () -> transfer("unparsable"));
	}

	@Test
	void updateOfAnUnknownReferenceChangesNothing() {
		// The test requires that an update for a reference no row has completes without throwing.
		assertDoesNotThrow(() -> new InitiateFundsTransfer().UpdateInternalTxn(new Message(TRANSFER, "test", new JSONObject()),
				new JSONObject("{\"trnRefNo\":\"0\",\"txnStage\":\"FAILED\"}")));
	}

	@Test
	void confirmOverTheDaysLimitIsRefused() throws Exception {
		// The example's amount is replaced with one this customer's day limit is expected to
		// refuse.
		JSONObject lDtls = confirm("over", "customerId", "C-OVER", "transferAmount", "250000.00").getJSONObject("transferDtls");
		assertEquals("failure", lDtls.getString("status"));
		assertEquals("LimitCheck", transfer("over").getTxnStage());
		// Even a refused transfer is stored at stage LimitCheck, and the response gives the
		// reference of that row.
		assertEquals(transfer("over").getTxnRefNo(), lDtls.getString("txnRefNo"));
	}

	// The Validate request for the OTP just sent, with the OTP that the outbox holds or a wrong one
	private static String validate(JSONObject pConfirmed, boolean pRightOtp) throws Exception {
		// The last line of the outbox is the newest SMS. If it lacks the six-digit pattern,
		// replaceAll leaves the line unchanged and parseInt throws.
		List<String> lOutbox = Files.readAllLines(Path.of(System.getProperty("obrorex.sms.outbox")));
		int lOtp = Integer.parseInt(lOutbox.get(lOutbox.size() - 1).replaceAll(".*Your OTP is (\\d{6})\\..*", "$1"));
		// The wrong code adds one and wraps at 1000000, so 999999 becomes 000000; it always
		// differs from the right code and still has six digits.
		return "{\"action\":\"Validate\",\"RefNo\":\"" + pConfirmed.getJSONObject("data").getString("OTPRefNo")
				+ "\",\"otp\":\"" + String.format("%06d", pRightOtp ? lOtp : (lOtp + 1) % 1000000) + "\"}";
	}

	@Test
	void otpConfirmThenValidateCompletesTheTransfer() throws Exception {
		JSONObject lConfirmed = confirm("otp", "customerId", "C-OTP", "authenticationType", "OTP").getJSONObject("transferDtls");
		assertEquals("success", lConfirmed.getString("status"));
		assertEquals("OTP_SS", transfer("otp").getTxnStage());
		// Both Validate requests are built now, because the late confirm below sends a new SMS,
		// and the outbox's last line would then hold that OTP instead.
		String lValidate = validate(lConfirmed, true);
		String lWrongOtp = validate(lConfirmed, false);
		// A second transfer that fits the limit now, but not once the first is completed
		String lValidateLate = validate(confirm("late", "customerId", "C-OTP", "authenticationType", "OTP",
				"transferAmount", "198600.00").getJSONObject("transferDtls"), true);

		assertEquals("failure", dispatch("TWO_FACTOR", lWrongOtp).getJSONObject("validateOTPResponse").getString("status"));
		assertEquals("OTP_SS", transfer("otp").getTxnStage());

		// The right code makes ProcessOTP route the stored payload back to the transfer router, so
		// the response carries transferDtls rather than validateOTPResponse.
		JSONObject lCompleted = dispatch("TWO_FACTOR", lValidate).getJSONObject("transferDtls");
		assertEquals("success", lCompleted.getString("status"));
		assertEquals("SUC-001", lCompleted.getString("intMsgCd"));
		assertEquals("COMPLETED", transfer("otp").getTxnStage());
		assertNotNull(transfer("otp").getAuthenticationTs());
		assertEquals("S", masterStatus(lConfirmed.getString("txnRefNo")));
		// 1500 is now recorded against C-OTP's IMPS limit of 200000
		JSONObject lLimitReq = new JSONObject("{\"RequestJson\":{\"txnType\":\"IMPS\",\"customerId\":\"C-OTP\",\"txnAmt\":\"198500.01\"}}");
		// 1500 recorded plus 198500.01 gives 200000.01, which is over the 200000 limit.
		assertFalse(new LimitLogicService().checkLimit(new Message(TRANSFER, "test", lLimitReq)));
		// At its confirm, 198600 fitted; now 1500 plus 198600 gives 200100, so completing it is
		// refused at the limit check.
		assertEquals("failure", dispatch("TWO_FACTOR", lValidateLate).getJSONObject("transferDtls").getString("status"));
		assertEquals("LimitCheck", transfer("late").getTxnStage());

		// A used OTP completes nothing again
		assertEquals("failure", dispatch("TWO_FACTOR", lValidate).getJSONObject("validateOTPResponse").getString("status"));
	}
}

package com.obrorex.fndtfr.fundstransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import javax.persistence.EntityManager;

import org.apache.camel.spring.SpringCamelContext;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

// The jobs, run through the interface registry as the host runner does
class FundsTransferTest {

	private static final String TRANSFER = "fndftr__TransferDetails";
	private static final SpringCamelContext gContext = new SpringCamelContext(new ClassPathXmlApplicationContext(HostRunner.REGISTRY));

	private static JSONObject dispatch(String pInterfaceId, String pRequest) throws Exception {
		return HostRunner.dispatch(gContext, pInterfaceId, new JSONObject(pRequest));
	}

	// The example Confirm with these transfer details changed; remarks tell the test's transfers apart
	private static JSONObject confirm(String pRemarks, String... pFields) throws Exception {
		JSONObject lRequest = new JSONObject(Files.readString(Path.of("examples/confirm.json")));
		JSONObject lDtls = lRequest.getJSONObject("transferDtls");
		lDtls.put("remarks", pRemarks);
		for (int i = 0; i < pFields.length; i += 2) {
			lDtls.put(pFields[i], pFields[i + 1]);
		}
		return HostRunner.dispatch(gContext, TRANSFER, lRequest);
	}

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
		assertEquals("P", masterStatus(transfer("now").getTxnRefNo()));

		confirm("scheduled", "transferType", "schedule", "scheduleDate", "24-Dec-2026  10:30:00");
		assertEquals("BOOKED", transfer("scheduled").getTxnStage());
		assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("24-12-2026 10:30").getTime(),
				transfer("scheduled").getScheduleDate().getTime());

		confirm("unparsable", "transferType", "schedule", "scheduleDate", "next Tuesday");
		assertEquals("BOOKED", transfer("unparsable").getTxnStage());
		assertNull(transfer("unparsable").getScheduleDate());
	}

	@Test
	void confirmOverTheDaysLimitIsRefused() throws Exception {
		JSONObject lDtls = confirm("over", "customerId", "C-OVER", "transferAmount", "250000.00").getJSONObject("transferDtls");
		assertEquals("failure", lDtls.getString("status"));
		assertEquals("LimitCheck", transfer("over").getTxnStage());
		assertEquals(transfer("over").getTxnRefNo(), lDtls.getString("txnRefNo"));
	}

	@Test
	void otpConfirmThenValidateCompletesTheTransfer() throws Exception {
		JSONObject lConfirmed = confirm("otp", "customerId", "C-OTP", "authenticationType", "OTP").getJSONObject("transferDtls");
		assertEquals("success", lConfirmed.getString("status"));
		assertEquals("OTP_SS", transfer("otp").getTxnStage());
		String lOtpRefNo = lConfirmed.getJSONObject("data").getString("OTPRefNo");
		List<String> lOutbox = Files.readAllLines(Path.of(System.getProperty("obrorex.sms.outbox")));
		String lOtp = lOutbox.get(lOutbox.size() - 1).replaceAll(".*Your OTP is (\\d{6})\\..*", "$1");
		String lWrongOtp = String.format("%06d", (Integer.parseInt(lOtp) + 1) % 1000000);

		String lValidate = "{\"action\":\"Validate\",\"RefNo\":\"" + lOtpRefNo + "\",\"otp\":\"%s\"}";
		assertEquals("failure", dispatch("TWO_FACTOR", String.format(lValidate, lWrongOtp)).getJSONObject("validateOTPResponse").getString("status"));
		assertEquals("OTP_SS", transfer("otp").getTxnStage());

		JSONObject lCompleted = dispatch("TWO_FACTOR", String.format(lValidate, lOtp)).getJSONObject("transferDtls");
		assertEquals("success", lCompleted.getString("status"));
		assertEquals("SUC-001", lCompleted.getString("intMsgCd"));
		assertEquals("COMPLETED", transfer("otp").getTxnStage());
		assertNotNull(transfer("otp").getAuthenticationTs());
		assertEquals("S", masterStatus(lConfirmed.getString("txnRefNo")));
		// 1500 is now recorded against C-OTP's IMPS limit of 200000
		JSONObject lLimitReq = new JSONObject("{\"RequestJson\":{\"txnType\":\"IMPS\",\"customerId\":\"C-OTP\",\"txnAmt\":\"198500.01\"}}");
		assertFalse(new LimitLogicService().checkLimit(new Message(TRANSFER, "test", lLimitReq)));

		// A used OTP completes nothing again
		assertEquals("failure", dispatch("TWO_FACTOR", String.format(lValidate, lOtp)).getJSONObject("validateOTPResponse").getString("status"));
	}
}

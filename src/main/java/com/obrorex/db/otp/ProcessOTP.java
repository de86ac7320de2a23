/*
 * process reads the request's action and calls generate or validate; any other action leaves the
 * response untouched. generate stores a six-digit code, the payload as JSON text and the caller's
 * interface id, then answers with the new reference and the code. validate consumes the code with
 * a single conditional update, and the number of rows that update changes decides between a
 * failure response and handing the payload on. Consuming the code and checking it happen in one
 * statement, so a code that has already been used gets the same failure as a wrong one.
 */
package com.obrorex.db.otp;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.security.SecureRandom;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

/*
 * Two-factor OTP, the router of interface TWO_FACTOR. "Generate" stores a new OTP with a payload;
 * "Validate" with the right, unused OTP hands the payload, as the request, to the router registered
 * for the interface id that asked for the OTP.
 */
public class ProcessOTP extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessOTP.class.toString());
	/**
	 * One generator is shared by every request this class handles.
	 */
	private static final SecureRandom gRandom = new SecureRandom();

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException {
		process(pMessage, pContext);
	}

	public void process(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException {
		JSONObject lRequestJSON = pMessage.getRequestObject().getRequestJson();
		String lAction = lRequestJSON.getString("action");
		LOG.debug("[FrameworkServices] =>ProcessOTP action " + lAction);
		if (lAction.equals("Generate")) {
			generate(pMessage, lRequestJSON.getJSONObject("payload"));
		} else if (lAction.equals("Validate")) {
			// RefNo arrives as a string and is parsed to match the entity's Long key, so a value
			// that is not a number throws NumberFormatException.
			validate(pMessage, pContext, Long.valueOf(lRequestJSON.getString("RefNo")), lRequestJSON.getString("otp"));
		}
	}

	private void generate(Message pMessage, JSONObject pPayload) {
		Utils lUtils = new Utils();
		tbDbtpOtp ltbDbtpOtp = new tbDbtpOtp();
		// nextInt(1000000) gives 0 to 999999, and %06d pads it, so 4217 becomes 004217 and the
		// code always has six digits.
		ltbDbtpOtp.setOtp(String.format("%06d", gRandom.nextInt(1000000)));
		ltbDbtpOtp.setPayload(pPayload.toString());
		// This is the interface id of the request that asked for the OTP. validate later uses it
		// to find the router to hand the payload to.
		ltbDbtpOtp.setInterfaceId(pMessage.getHeader().getInterfaceId());
		ltbDbtpOtp.setCreatedTs(lUtils.CreateTxnDate());
		lUtils.PostTxn(ltbDbtpOtp, "New");

		JSONObject lGenerated = new JSONObject();
		// The identity key is filled once PostTxn has inserted the row, so it is read only after
		// that call.
		lGenerated.put("RefNo", String.valueOf(ltbDbtpOtp.getRefNo()));
		lGenerated.put("otp", ltbDbtpOtp.getOtp());
		JSONObject lResponse = new JSONObject();
		lResponse.put("generateOTPResponse", lGenerated);
		pMessage.getResponseObject().setResponseJson(lResponse);
	}

	private void validate(Message pMessage, SpringCamelContext pContext, Long pRefNo, String pOtp)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException {
		Utils lUtils = new Utils();
		EntityManager lEntityManager = lUtils.getEntityManager();
		lEntityManager.getTransaction().begin();
		// The update matches only when the reference and code agree and usedTs is still null. It
		// returns 1 for an accepted code and 0 otherwise.
		int lMarked = lEntityManager.createNamedQuery("db.otp.tbDbtpOtp.Update.Use")
				.setParameter("Param1", pRefNo)
				.setParameter("Param2", pOtp)
				.setParameter("Param3", lUtils.CreateTxnDate())
				.executeUpdate();
		// The commit comes before the payload is routed, so the OTP stays used even if the routed
		// request fails.
		lEntityManager.getTransaction().commit();
		// A count of 0 covers a wrong code, an unknown RefNo and an OTP that was already used, and
		// all three get the same failure response.
		if (lMarked == 0) {
			lEntityManager.close();
			LOG.debug("[FrameworkServices] =>OTP not valid for RefNo " + pRefNo);
			JSONObject lFailure = new JSONObject();
			lFailure.put("status", "failure");
			JSONObject lResponse = new JSONObject();
			lResponse.put("validateOTPResponse", lFailure);
			pMessage.getResponseObject().setResponseJson(lResponse);
			return;
		}
		Query ltbDbtpOtpNQ = lEntityManager.createNamedQuery("db.otp.tbDbtpOtp.Select.PK");
		ltbDbtpOtpNQ.setParameter("Param1", pRefNo);
		// The row is certain to exist because the update just matched it. Its payload and
		// interface id were not changed by that update.
		tbDbtpOtp ltbDbtpOtp = (tbDbtpOtp) ltbDbtpOtpNQ.getSingleResult();
		lEntityManager.close();

		// Hand the stored request to the router that asked for the OTP
		pMessage.getRequestObject().setRequestJson(new JSONObject(ltbDbtpOtp.getPayload()));
		pMessage.getHeader().setInterfaceId(ltbDbtpOtp.getInterfaceId());
		// The target router writes its own response into the same Message, and the caller of this
		// router then reads that response.
		ExternalServicesRouter lRouter = (ExternalServicesRouter) pContext.getApplicationContext().getBean(ltbDbtpOtp.getInterfaceId());
		lRouter.serviceRequestDispatcher(pMessage, pContext);
	}
}

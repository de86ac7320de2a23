/*
 * Runs the confirm step of a funds transfer: when the request's action is "Confirm", it swaps the
 * message's request for a limit-check payload built from transferDtls, runs the limit check, then
 * puts the original request back. If the limit passes and authenticationType is "OTP", it replaces
 * the request with an OTP "Generate" payload wrapping the original and generates the OTP. It then
 * sends the OTP by SMS, records the stage (OTP_SS or OTP_SF) against the transaction reference and
 * builds the response. A failed limit check records stage LimitCheck and builds a failure
 * response. The Message is shared state that each step overwrites, so the order of the
 * setRequestJson calls matters.
 */
package com.obrorex.fndtfr.fundstransfer;

import com.obrorex.db.limits.LimitLogicService;
import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.services.SendSMSService;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class InitiateFundsTransferExt extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", InitiateFundsTransfer.class.toString());
	/**
	 * Keeps the caller's original request while the message's request JSON is overwritten by the
	 * limit-check and OTP payloads; as an instance field it is shared by every call on the same
	 * object.
	 */
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	@Override
	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException, JSONException {

	}

	/**
	 * Acts only when the request has action "Confirm"; a missing or different action leaves the
	 * message untouched. ptrnRefNo keys the limit check, the OTP payload and each stage update.
	 */
	public void ProcessCustom(String ptrnRefNo, Message pMessage,
			SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException,
			ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->1");
		JSONObject lRequestJSON = new JSONObject();
		InitiateFundsTransfer lInitiateFundsTransfer = new InitiateFundsTransfer();
		// Captured before prepareLimitCheckRequest replaces the message request, so the transfer
		// details stay reachable afterwards.
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("gInitialReq is...." + gInitialReq);
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->3");
				LimitLogicService limitCheck = new LimitLogicService();
				boolean limitStatus = false;

				//Prepare Limit Check Request
				LOG.info("before prepare limit check");
				prepareLimitCheckRequest(pMessage, gInitialReq, ptrnRefNo);
				LOG.info("after limit check");
				//Limit Check Requested and status based further alternate flow
				limitStatus = limitCheck.checkLimit(pMessage);
				LOG.info("after persist limit check"+limitStatus);
				// Puts the original request back so the following steps, and anything reading the
				// message later, see it instead of the limit-check payload.
				pMessage.getRequestObject().setRequestJson(gInitialReq);

				LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->4");
				if(limitStatus){
					JSONObject lTransferDtls = (JSONObject) gInitialReq.get("transferDtls");
					LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->5");
					if (lTransferDtls.has("authenticationType")) {
						LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->6");
						if (lTransferDtls.getString("authenticationType").equals("OTP")) {
							LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->7");
							// The OTP request wraps the original request under actualReq together
							// with the reference, the interface id and an empty req object; it
							// replaces the message request, which ProcessOTP then reads.
							lRequestJSON.put("action", "Generate");
							JSONObject lIsoRequest = new JSONObject();
							JSONObject lPayloadJson = new JSONObject();
							lPayloadJson.put("req", lIsoRequest);
							lPayloadJson.put("actualReq", gInitialReq);
							lPayloadJson.put("trnRefNo", ptrnRefNo);
							lPayloadJson.put("interfaceId", "fndftr__TransferDetails");
							lRequestJSON.put("payload", lPayloadJson);
							pMessage.getRequestObject().setRequestJson(lRequestJSON);
							ProcessOTP lOtpProcess = new ProcessOTP();							
							lOtpProcess.process(pMessage, pContext);	
							// ProcessOTP leaves its result in the message response;
							// generateOTPResponse supplies both the RefNo returned to the client
							// and the otp placed in the SMS text.
							JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
							LOG.info("[FrameworkServices] =>Entering FundsTransfer.test OTP-->");
							JSONObject lData = new JSONObject();
							lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
							JSONObject lUpdateJson = new JSONObject();			
							
							// Sending OTP via SMS
							SendSMSService smsService = new SendSMSService();
							LOG.debug(pMessage.getHeader().getAppId());
							String lotp = lOTPResponse.getJSONObject("generateOTPResponse").get("otp").toString();
							LOG.debug("OTP generated");
							String lMsgTxt = "Your OTP is "+lotp+". Use this OTP for Transfer";
		    				String smsResp = smsService.sendSMS(pMessage.getHeader().getAppId(), "9000000000", lMsgTxt);
		    				LOG.debug("SMS Service response is "+smsResp);
		    				// The SMS service answers with a JSON string. A response field equal
		    				// to "Failure" in any letter case records stage OTP_SF and builds a
		    				// failure response. Any other value records OTP_SS and returns the OTP
		    				// reference as data.
		    				JSONObject lsmsresp = new JSONObject(smsResp);
		    				LOG.debug("status is "+lsmsresp.getString("status"));
		    				LOG.debug(lsmsresp.getString("response")+" == Failure");
		    				if(lsmsresp.getString("response").equalsIgnoreCase("Failure")){
		    					LOG.debug("in block");
		    					
		    					lUpdateJson.put("trnRefNo",ptrnRefNo);
								lUpdateJson.put("txnStage", "OTP_SF");
								lInitiateFundsTransfer.UpdateInternalTxn(pMessage, lUpdateJson);
								lInitiateFundsTransfer.buildResponse(pMessage, "failure", "msg", "", "", null);
		    				}else{
		    					//updating txn stage in internal transactions
								lUpdateJson.put("trnRefNo",ptrnRefNo);
								lUpdateJson.put("txnStage", "OTP_SS");
								lInitiateFundsTransfer.UpdateInternalTxn(pMessage, lUpdateJson);
								lInitiateFundsTransfer.buildResponse(pMessage, "success", "app", "", "", lData);
		    				}
						}
					}   else if(lTransferDtls.getString("authenticationType").equals("")){
					}
				}else{

				// Limit check refused: stage LimitCheck is recorded for the reference and a
				// failure response is built with no data.
				JSONObject lUpdateJson = new JSONObject();			
				lUpdateJson.put("trnRefNo",ptrnRefNo);
				lUpdateJson.put("txnStage", "LimitCheck");
				lInitiateFundsTransfer.UpdateInternalTxn(pMessage, lUpdateJson);
				lInitiateFundsTransfer.buildResponse(pMessage, "failure", "msg","" , "", null);
				}
			}
		}
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.processCustom -->");
	}

	/**
	 * Overwrites the message request with {"RequestJson": {...}}, renaming transferDtls fields to
	 * limit-check names (modeOfTransfer to txnType, fromAccountNo to fromAccNo, bnfAccountNo to
	 * toAccNo, transferAmount to txnAmt, bnfId to benId). The caller must restore the original
	 * request afterwards.
	 */
	private void prepareLimitCheckRequest(Message pMessage, JSONObject req,
			String ptrnRefNo) {
		LOG.info("inside prepare limit check");
		JSONObject actualReq = new JSONObject();
		JSONObject txnHolderNode = new JSONObject();
		JSONObject txnHolder = new JSONObject();

		actualReq =  req.getJSONObject("transferDtls");			
		txnHolder.put("txnType", actualReq.getString("modeOfTransfer"));
		txnHolder.put("customerId", actualReq.getString("customerId"));
		txnHolder.put("txnRefNo", ptrnRefNo);
		txnHolder.put("fromAccNo", actualReq.getString("fromAccountNo"));
		txnHolder.put("toAccNo", actualReq.getString("bnfAccountNo"));
		txnHolder.put("txnAmt", actualReq.getString("transferAmount"));
		txnHolder.put("benId", actualReq.getString("bnfId"));		

		txnHolderNode.put("RequestJson", txnHolder);
		LOG.info("after RequestJson"+txnHolder);
		pMessage.getRequestObject().setRequestJson(txnHolderNode);

	}

	@Override
	public Boolean callExternalService(Message pMessage) {
		return true;
	}

	/**
	 * Formats the current moment in the JVM's default time zone as two-digit day, month and year
	 * followed by 24-hour hours, minutes and seconds.
	 */
	public String fetchSysTimeStamp(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
		String sysdate= sdf.format(date);
		return sysdate;

	}

}

/*
 * Runs a funds transfer in two passes through one dispatcher. A request carrying "action" is a
 * preparation pass: it is re-routed to the transfer-details interface, and on "Confirm" a
 * transaction master row and a funds-transfer row are created. A request without "action" is the
 * execution pass. It reserves the customer's limit, marks the row OTP_V, forwards the nested "req"
 * payload to the external service, then marks the row COMPLETED or FAILED. On failure it also
 * reverses the limit. The reference number in gRefNo and the entity manager in gEntityManager are
 * instance state that these steps share during one dispatch.
 */
package com.obrorex.fndtfr.fundstransfer;

import com.obrorex.db.common.Utils;
import com.obrorex.db.limits.LimitLogicService;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

/**
 * Every stage update goes through UpdateInternalTxn, which must run UpdateInternalTxnStep1 before
 * UpdateInternalTxnStep2 because the second step commits and closes the entity manager opened by
 * the first.
 */
public class InitiateFundsTransfer extends ExternalServicesRouter {

	// Initialise the logger instance
	private static final Logger LOG = LoggerFactory
			.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					InitiateFundsTransfer.class.toString());
	


	// Global variable for JpaEntity manager, JSONObject for TWO_FACTOR request
	private JSONObject gFundsTransferInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and committed and closed by UpdateInternalTxnStep2, so it
	 * is only valid between those two calls.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Transaction reference shared by all steps: CreateInternalTxn, the dispatcher and
	 * UpdateInternalTxn set it, and both response builders and the custom hook read it.
	 */
	private String gRefNo = null;

	
	/*
	 * This function routes the events based upon the request prepared by Two_factor
	 * (non-Javadoc)
	 * @see com.iexceed.obrorex.iface.ExternalServicesRouter#serviceRequestDispatcher(com.iexceed.obrorex.message.Message, org.apache.camel.spring.SpringCamelContext)
	 */
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException {

		// Kept in a field so that CreateInternalTxn and the limit helpers can read the original
		// request even after the message's request JSON has been replaced.
		gFundsTransferInitialReq = pMessage.getRequestObject().getRequestJson();
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>FundsTransfer Request json is -:"+ gFundsTransferInitialReq);

		LOG.debug("Interface Id before calling 360......."+pMessage.getHeader().getInterfaceId());
		
		// The presence of the "action" key alone selects the preparation pass; every other request
		// is treated as the execution pass and must carry "trnRefNo", "req", "interfaceId" and
		// "actualReq.transferDtls".
		if (gFundsTransferInitialReq.has("action")) {

			LOG.debug("After 360 call....pMessage "+pMessage.getRequestObject().getRequestJson());
			// These two keys are dropped before the request is forwarded to the transfer-details
			// interface.
			pMessage.getRequestObject().getRequestJson().remove("FIXML");
			pMessage.getRequestObject().getRequestJson().remove("text/html");
			pMessage.getRequestObject().setRequestJson(gFundsTransferInitialReq);
			
			LOG.debug("After calling 360 Interface Id......."+pMessage.getHeader().getInterfaceId());
			// Overrides whatever interface the request arrived on, so the preparation pass is
			// always routed to the transfer-details interface.
			pMessage.getHeader().setInterfaceId("fndftr__TransferDetails");
			LOG.debug("After Setting pMessage....."+pMessage.getRequestObject().getRequestJson());

			// On "Confirm", create the transaction in the internal database
			
			String lAction = (String) gFundsTransferInitialReq.get("action");
			// Only "Confirm" writes to the database; any other action value just passes on to the
			// custom hook with the re-routed request.
			if (lAction.equals("Confirm")) {
				lStatus = CreateInternalTxn(pMessage, pContext);
				if (!lStatus) {
					// Returning here skips the custom hook, so a failed record creation never
					// reaches ProcessCustom.
					buildErrorResponse(pMessage, "failure", "msg", "", "", null);
					return;
				}
			}

		} else {

			// check whether the customer is eligible for transacting using this service or not
			LimitLogicService limitCheck = new LimitLogicService();
			boolean limitStatus = false;
			// The limit service reads its input from the message, so the request is temporarily
			// replaced by the limit-check shape and restored right after persistLimit.
			prepareLimitCheckRequest(pMessage, gFundsTransferInitialReq);
			limitStatus = limitCheck.persistLimit(pMessage);
			pMessage.getRequestObject().setRequestJson(gFundsTransferInitialReq );
			
			if(limitStatus) {
				
				LOG.debug("[FrameworkServices] =>In else 1");
				LOG.debug("Request is --------" + gFundsTransferInitialReq);
				// Get the reference number
				gRefNo = gFundsTransferInitialReq.getString("trnRefNo");	
				LOG.debug("Transaction Ref No is-----" + gRefNo);					
				LOG.debug("[FrameworkServices] =>In else 2");
				lUpdateJson.put("trnRefNo", gRefNo);
				// The OTP_V stage also stamps the authentication time in UpdateInternalTxn.
				lUpdateJson.put("txnStage", "OTP_V");
				UpdateInternalTxn(pMessage, lUpdateJson);
				
				LOG.debug("[FrameworkServices] =>In else 3");
				
				// Set the actual request into the RequestJSON object which shall be called into
				// FEDB.
			
				JSONObject lReqJson = gFundsTransferInitialReq.getJSONObject("req");
				LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
				pMessage.getRequestObject().setRequestJson(lReqJson);
				pMessage.getHeader().setInterfaceId(
						gFundsTransferInitialReq.getString("interfaceId"));
				LOG.debug("[FrameworkServices] =>In else 5");
				
				// Call the external service for internal transaction
				Utils lUtils = new Utils();
				InitiateFundsTransferExt lInitiateFundsTransferExt= new InitiateFundsTransferExt();
				LOG.debug("[FrameworkServices] =>In else 5A");
				// A true result means the external call succeeded, and its response is then in the
				// message's response object, which buildResponse reads.
				lStatus = lInitiateFundsTransferExt.callExternalService(pMessage);
				LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
				
				if (lStatus) {
					LOG.debug("[FrameworkServices] =>In else 7");
					JSONObject lresObj = pMessage.getResponseObject().getResponseJson();
					LOG.debug("Response from ISO......" + lresObj);
					
					// Update the transaction request with status as COMPLETED now
					lUpdateJson = new JSONObject();						
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "COMPLETED");			
					// The row is marked COMPLETED before the response is built, so the stored
					// stage is the same whichever response fields the external reply sets.
					UpdateInternalTxn(pMessage, lUpdateJson);	
					
	                // Build the response payload
					JSONObject lBuildResp = buildResponse(pMessage, 
							"success", 
							"destroy",
							"", 
							"SUC-001", 
							"");

					// Update the transaction master with status as SUCCESS now
					lUtils.UpdateTxnMaster(pMessage,gRefNo, "S");	

					pMessage.getResponseObject().setResponseJson(lBuildResp);
					
				} else {
					LOG.debug("[FrameworkServices] =>In else 8");
					// Reversal uses only the customer, reference and beneficiary; the current
					// request is saved and restored around reverseLimit because the helper
					// overwrites it.
					prepareLimitReverseRequest(pMessage,
							gFundsTransferInitialReq);
					JSONObject req = pMessage.getRequestObject().getRequestJson();
					limitStatus = limitCheck.reverseLimit(pMessage);
					pMessage.getRequestObject().setRequestJson(req);
					// Update the transaction request with status as FAILED now
					lUpdateJson = new JSONObject();						
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "FAILED");			
					// The limit is reversed first, then the row is marked FAILED and the master is
					// flagged "F".
					UpdateInternalTxn(pMessage, lUpdateJson);
					
					
					// Build the response payload
					JSONObject lBuildResp = buildResponse(pMessage, 
							"failure", 
							"disp",
							"", 
							"", 
							"");
					// Update the transaction master with status as FAILED now
					lUtils.UpdateTxnMaster(pMessage,gRefNo, "F");	
				
					pMessage.getResponseObject().setResponseJson(lBuildResp);
				}
			} else {
				// A refused limit records the stage "LimitCheck" and builds a failure response;
				// nothing is sent to the external service.
				lUpdateJson.put("trnRefNo", gFundsTransferInitialReq.getString("trnRefNo"));
				lUpdateJson.put("txnStage", "LimitCheck");
				UpdateInternalTxn(pMessage, lUpdateJson);
				buildResponse(pMessage, "failure", "msg", "", "", null);
			}
		}
		//Run custom code
		try{

			// Runs after every path except a failed "Confirm"; any exception is only logged, so
			// the response already placed in the message is kept.
			InitiateFundsTransferExt lInitiateFundsTransferExt= new InitiateFundsTransferExt();
			lInitiateFundsTransferExt.ProcessCustom(gRefNo,pMessage,pContext); 

		}catch(Exception e){
			LOG.error("[FrameworkServices] =>FundsTransfer.processCustom failed", e);
		}

	}
	
	
	/**
	 * Builds the limit-service input as {"RequestJson": {txnType, customerId, txnRefNo, fromAccNo,
	 * toAccNo, txnAmt, benId}} from "actualReq.transferDtls" plus the top-level "trnRefNo", and
	 * sets it as the message request.
	 */
	private void prepareLimitCheckRequest(Message pMessage, JSONObject req) {

		JSONObject txnHolderNode = new JSONObject();
		JSONObject txnHolder = new JSONObject();
		
		// The amount is passed on as the string from the request; no parsing happens here.
		JSONObject actualReq = req.getJSONObject("actualReq").getJSONObject("transferDtls");

		txnHolder.put("txnType", actualReq.getString("modeOfTransfer"));
		txnHolder.put("customerId", actualReq.getString("customerId"));
		txnHolder.put("txnRefNo", req.getString("trnRefNo"));
		txnHolder.put("fromAccNo", actualReq.getString("fromAccountNo"));
		txnHolder.put("toAccNo", actualReq.getString("bnfAccountNo"));
		txnHolder.put("txnAmt", actualReq.getString("transferAmount"));
		txnHolder.put("benId", actualReq.getString("bnfId"));

		txnHolderNode.put("RequestJson", txnHolder);
		pMessage.getRequestObject().setRequestJson(txnHolderNode);
	}

	
/**
 * Same wrapper as the limit-check request but carries only customerId, txnRefNo and benId, which
 * is all reverseLimit receives.
 */
private void prepareLimitReverseRequest(Message pMessage, JSONObject req) {

		JSONObject txnHolderNode = new JSONObject();
		JSONObject txnHolder = new JSONObject();
		JSONObject actualReq = req.getJSONObject("actualReq").getJSONObject("transferDtls");

		txnHolder.put("customerId", actualReq.getString("customerId"));
		txnHolder.put("txnRefNo", req.getString("trnRefNo"));
		txnHolder.put("benId", actualReq.getString("bnfId"));

		txnHolderNode.put("RequestJson", txnHolder);
		pMessage.getRequestObject().setRequestJson(txnHolderNode);
	}

	// Function to create Internal Update Transaction
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.CreateInternalTransaction -->1");
		// Returns true without writing anything when "transferDtls" is absent, so the caller
		// cannot tell a skipped creation from a successful one.
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gFundsTransferInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.CreateInternalTransaction -->11 " + gRefNo);				

		if (lRequestJSON.has("transferDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("transferDtls");
			// The master row is created first and supplies the reference number, which then keys
			// the detail row and every later stage update.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"),new BigDecimal(lNodeJSON.getString("transferAmount")),"FUNDS_TRANSFER");
			LOG.debug("Entering FundsTransfer.CreateInternalTransaction grefNo-->"+gRefNo);

			tbDbtpFundsTransfer ltbDbtpFundsTransfer = new tbDbtpFundsTransfer();

			// set entity fields
			ltbDbtpFundsTransfer.setTxnRefNo(gRefNo);	        
			ltbDbtpFundsTransfer.setBeneficiaryId(lNodeJSON.getString("bnfId"));
			ltbDbtpFundsTransfer.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
			ltbDbtpFundsTransfer.setBeneficiaryType(lNodeJSON.getString("bnfType"));
			ltbDbtpFundsTransfer.setModeOfTransfer(lNodeJSON.getString("modeOfTransfer"));
			ltbDbtpFundsTransfer.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
			ltbDbtpFundsTransfer.setBeneficiaryName(lNodeJSON.getString("bnfNickName"));
			ltbDbtpFundsTransfer.setBeneficiaryAccountNo(lNodeJSON.getString("bnfAccountNo"));
			ltbDbtpFundsTransfer.setTransferAmount(new BigDecimal(lNodeJSON.getString("transferAmount")));
			ltbDbtpFundsTransfer.setRemarks(lNodeJSON.getString("remarks"));
			ltbDbtpFundsTransfer.setBeneficiaryIfsc(lNodeJSON.getString("bnfIfscCd"));
			ltbDbtpFundsTransfer.setBeneficiaryAccountType(lNodeJSON.getString("bnfAccountType"));
			ltbDbtpFundsTransfer.setBeneficiaryMobilenumber(lNodeJSON.getString("mobNo"));
			ltbDbtpFundsTransfer.setBeneficiaryMmid(lNodeJSON.getString("bnfImpsMmid"));
			ltbDbtpFundsTransfer.setBeneficiaryVpa(lNodeJSON.getString("bnfImpsVpa"));
			ltbDbtpFundsTransfer.setBeneficiaryAadharNo(lNodeJSON.getString("bnfImpsAadharNo"));
			ltbDbtpFundsTransfer.setBeneficiaryEmail(lNodeJSON.getString("emailId"));
			ltbDbtpFundsTransfer.setBeneficiaryBic(lNodeJSON.getString("beneficiaryBic"));

			ltbDbtpFundsTransfer.setBeneficiaryAddr1(lNodeJSON.getString("beneficiaryAddr1"));
			ltbDbtpFundsTransfer.setBeneficiaryAddr2(lNodeJSON.getString("beneficiaryAddr2"));
			ltbDbtpFundsTransfer.setBeneficiaryAddr3(lNodeJSON.getString("beneficiaryAddr3"));
			ltbDbtpFundsTransfer.setBeneficiaryAddr4(lNodeJSON.getString("beneficiaryAddr4"));

			ltbDbtpFundsTransfer.setBeneficiaryChargewhom(lNodeJSON.getString("beneficiaryChargewhom"));
			ltbDbtpFundsTransfer.setBeneficiaryBankName(lNodeJSON.getString("bnfBankName"));
			ltbDbtpFundsTransfer.setBeneficiaryBankAddress(lNodeJSON.getString("bnfBankAddress"));

			// The transfer date comes from CreateTxnDate, as does the schedule date of an
			// immediate transfer.
			ltbDbtpFundsTransfer.setTransferDt(lUtils.CreateTxnDate());
			ltbDbtpFundsTransfer.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			ltbDbtpFundsTransfer.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
			// INIT is the default stage; it is replaced by BOOKED for a scheduled transfer.
			ltbDbtpFundsTransfer.setTxnStage("INIT");
			if(lNodeJSON.getString("transferType").equals("schedule")){
				// The scheduled date must match this exact pattern, including the two spaces and
				// the 12-hour hh field; a ParseException makes the method return false.
				DateFormat df = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss");
				try {
					LOG.debug("Schedule Date -->"+lNodeJSON.getString("scheduleDate"));
					LOG.debug("parse Schedule Date -->"+df.parse(lNodeJSON.getString("scheduleDate")));
					ltbDbtpFundsTransfer.setScheduleDate(df.parse(lNodeJSON.getString("scheduleDate")));
				} catch (com.iexceed.obrorex.json.JSONException e) {
					e.printStackTrace();
					// Returning false here leaves the master row already created by
					// CreateTxnMaster in place.
					return false;
				} catch (ParseException e) {
					e.printStackTrace();
					return false;
				}
				ltbDbtpFundsTransfer.setTxnStage("BOOKED");
			}else{
				// A non-scheduled transfer gets the creation time as its schedule date.
				ltbDbtpFundsTransfer.setScheduleDate(lUtils.CreateTxnDate());

			}

			// The detail row is persisted only at this point, so every required getString above
			// must succeed first.
			lReturnStatus = lUtils.PostTxn(ltbDbtpFundsTransfer, "New");
			LOG.info("[FrameworkServices] =>Entering FundsTransfer.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}


	/**
	 * Loads the row for the reference, applies the new stage and commits it; passing "trnRefNo"
	 * also repoints gRefNo, which later response builders use.
	 */
	public void UpdateInternalTxn(Message pMessage, JSONObject lReqJson) {

		if(lReqJson.has("trnRefNo")) {
			LOG.debug("Gref No. is");
			// Get the reference number
			gRefNo = lReqJson.getString("trnRefNo");
			LOG.debug("Gref No. is" + gRefNo);
		}

		tbDbtpFundsTransfer lTbDbtpFundsTransfer = UpdateInternalTxnStep1();
		
		if (lReqJson.has("txnStage")) 
		{
			lTbDbtpFundsTransfer.setTxnStage(lReqJson.getString("txnStage"));
			
		    // Only the OTP_V stage (compared case-insensitively) sets the authentication
		    // timestamp; for example, COMPLETED changes the stage alone.
		    if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
		    	Utils lUtils = new Utils();
		        lTbDbtpFundsTransfer.setAuthenticationTs(lUtils.CreateTxnDate());
		    }

		}
		
		// The commit saves the setter changes because Step1 returned a managed entity inside an
		// open transaction.
		UpdateInternalTxnStep2(lTbDbtpFundsTransfer);

	}
	
	/**
	 * Looks up the funds-transfer row by primary key using gRefNo and opens a transaction on the
	 * shared entity manager.
	 */
	private tbDbtpFundsTransfer UpdateInternalTxnStep1() {

		LOG.info("[FrameworkServices] =>Entering FundsTransfer.UpdateDetailTxn -->1" + gRefNo);
		Boolean lReturnStatus = true;
		
		// Create the EntityManager object reference
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();

		tbDbtpFundsTransfer lTbDbtpFundsTrnsfr = new tbDbtpFundsTransfer();

		// Prepare the named query object
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.UpdateDetailTxn -->2");
		// The named query takes the reference as "Param1"; a null gRefNo is passed through
		// unchanged.
		Query ltbDbtpFundsTrnsferNQ = gEntityManager.createNamedQuery("fndtfr.fundstransfer.tbDbtpFundsTransfer.Select.PK");
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.UpdateDetailTxn -->3");
		ltbDbtpFundsTrnsferNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering FundsTransfer.UpdateDetailTxn -->4");
		@SuppressWarnings("unchecked")
		List<tbDbtpFundsTransfer> ltbDbtpFundsTrnsferNQResult = ltbDbtpFundsTrnsferNQ.getResultList();
		int ltbDbtpFundsTrnsferNQResultLen = ltbDbtpFundsTrnsferNQResult.size();

		// With zero or several matches, a new detached entity is returned and no transaction is
		// begun, so later setters are not persisted.
		if (ltbDbtpFundsTrnsferNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => Not exactly one record returned  ....");
			lReturnStatus = false;	
		} else {
			// The transaction begins only after the single row is found, so the caller's setters
			// run inside it.
			lTbDbtpFundsTrnsfr = ltbDbtpFundsTrnsferNQResult.get(0);

			// Begin the transaction
			gEntityManager.getTransaction().begin();
		}

		// Return the fetched entity
		LOG.info("[FrameworkServices] =>Exiting FundsTransfer.QueryTxn -->1");
		return lTbDbtpFundsTrnsfr;


	}

	/**
	 * Commits the transaction begun in Step1, rolls it back if the commit throws, and then closes
	 * the entity manager on every path; UpdateInternalTxn ignores the Boolean result.
	 */
	private Boolean UpdateInternalTxnStep2(tbDbtpFundsTransfer ptbDbtpFundsTrnsfer) {
		Boolean lStatus = true;
		try {
			// Commit the changes made to the managed entity
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			gEntityManager.getTransaction().rollback();

		}

		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");

		//Close the entity manager
		gEntityManager.close();
		return lStatus;

	}
	
	
	/**
	 * Builds {"transferDtls": {...}} from the given fields and the current gRefNo, merges in the
	 * external reply through createRespFrmExternalSer, and stores the result in the message as
	 * well as returning it.
	 */
	public JSONObject buildResponse(Message pMessage, 
			String pStatus,
			String pAction,
			String pExtMsg,
			String pIntMsgCd,
			Object pData) {
		
		LOG.debug("IN to Build Response.....");
		
		JSONObject lResponse = new JSONObject();
		JSONObject ltbFundsTransfer = new JSONObject();
		ltbFundsTransfer.put("txnRefNo", gRefNo);
		ltbFundsTransfer.put("status", pStatus);
		// The value passed as pAction is stored under "respCd", for example "destroy" on success
		// and "disp" on failure.
		ltbFundsTransfer.put("respCd",pAction);
		ltbFundsTransfer.put("extMsg",pExtMsg);
		ltbFundsTransfer.put("intMsgCd",pIntMsgCd);
		ltbFundsTransfer.put("data", pData);
		// This merge needs the message's response JSON to be present, because
		// createRespFrmExternalSer reads it directly.
		ltbFundsTransfer = createRespFrmExternalSer(pMessage,ltbFundsTransfer);
		lResponse.put("transferDtls", ltbFundsTransfer);
		
		
		
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;

	}
	/**
	 * Same shape as buildResponse but without reading the external reply, so the given status and
	 * message are kept as passed.
	 */
	public void buildErrorResponse(Message pMessage, 
			String pStatus,
			String pAction,
			String pExtMsg,
			String pIntMsgCd,
			Object pData) {
		
		LOG.debug("IN to Build Response.....");
		
		JSONObject lResponse = new JSONObject();
		JSONObject ltbFundsTransfer = new JSONObject();
		ltbFundsTransfer.put("txnRefNo", gRefNo);
		ltbFundsTransfer.put("status", pStatus);
		ltbFundsTransfer.put("respCd",pAction);
		ltbFundsTransfer.put("extMsg",pExtMsg);
		ltbFundsTransfer.put("intMsgCd",pIntMsgCd);
		ltbFundsTransfer.put("data", pData);
		lResponse.put("transferDtls", ltbFundsTransfer);
		pMessage.getResponseObject().setResponseJson(lResponse);

	}
	/**
	 * Adjusts the response node in place from the external reply's fields keyed "39", "48" and
	 * "127", and leaves it unchanged if neither "39" nor "127" is present.
	 */
	public JSONObject createRespFrmExternalSer(Message pMessage, JSONObject ptbFundsTransfer){
		JSONObject lResp = pMessage.getResponseObject().getResponseJson();
		LOG.debug("Response from ISO...."+lResp);
		
		// For example, if "39" is "000", "data" is replaced by the string in "48" and the status
		// passed in is kept.
		if(lResp.has("39") && lResp.getString("39").equalsIgnoreCase("000")){
			LOG.debug("ISO Request Success"+lResp.getString("39"));
			ptbFundsTransfer.remove("data");
			ptbFundsTransfer.put("data",lResp.getString("48"));
		}else{
			// For example, if "39" is "05", "extMsg" becomes "05" and "status" becomes the boolean
			// false, so clients may receive either a string or a boolean under "status".
			if(lResp.has("39")){
				String errCode = lResp.getString("39");
				ptbFundsTransfer.remove("status");
				ptbFundsTransfer.remove("extMsg");
				ptbFundsTransfer.put("extMsg",errCode);
				ptbFundsTransfer.put("status",false);
			}
			else if(lResp.has("127")){
				// "127" is checked only when "39" is absent; its text goes into "extMsg" and
				// "status" becomes false.
				ptbFundsTransfer.remove("status");
				ptbFundsTransfer.remove("extMsg");
				ptbFundsTransfer.put("extMsg",lResp.getString("127"));
				ptbFundsTransfer.put("status", false);
				
			}
		}
		
		return ptbFundsTransfer;
		
	}
}

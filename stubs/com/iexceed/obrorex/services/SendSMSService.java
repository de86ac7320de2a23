/*
 * Stand-in for the framework's SMS gateway: it appends each message to an outbox file (the
 * obrorex.sms.outbox property, sms-outbox.txt in the working directory by default) and answers
 * JSON text with "status" and "response": "Success", or "Failure" when it cannot deliver.
 */
package com.iexceed.obrorex.services;

import com.iexceed.obrorex.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;

public class SendSMSService {

	public String sendSMS(String pAppId, String pMobileNo, String pText) {
		String lResult = "Failure";
		if (pMobileNo != null && pMobileNo.matches("\\d{10}") && pText != null && !pText.isEmpty()) {
			String lLine = new Date() + "\t" + pAppId + "\t" + pMobileNo + "\t" + pText + System.lineSeparator();
			try {
				Files.writeString(Path.of(System.getProperty("obrorex.sms.outbox", "sms-outbox.txt")), lLine,
						StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				lResult = "Success";
			} catch (IOException e) {
				// An outbox it cannot write: the answer stays Failure
			}
		}
		JSONObject lResponse = new JSONObject();
		lResponse.put("status", lResult.equals("Success") ? "200" : "500");
		lResponse.put("response", lResult);
		return lResponse.toString();
	}
}

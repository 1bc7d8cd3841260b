/*
 * Turns a resumable-upload check reply, given as JSON text, into a ResumableCheckResponse, logging
 * it and passing the raw text to UploadLog when status is 0.
 */
package com.melverel.proxy.upload.resumable2;

import com.melverel.proxy.upload.resumable2.ResumableCheckResponses.ResumableCheckResponse;
import com.melverel.proxy.upload.util.UploadLog;
import com.melverel.proxy.util.PrettyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumableCheckParser {
	public ResumableCheckResponse parseResumableCheckResponse(String cacheDir, String json) throws JSONException {
		PrettyLog.debug("upload", "===parseResumableCheckResponse=====json: " + json);
		ResumableCheckResponse response = new ResumableCheckResponse();
		// Only this constructor can throw JSONException, on malformed text; absent keys fall back
		// to 0 or an empty string through the opt getters.
		JSONObject object = new JSONObject(json);
		response.status = object.optInt("status");
		response.offset = object.optLong("offset");
		response.ip = object.optString("ip");
		response.code = object.optInt("code");
		response.msg = object.optString("message");

		PrettyLog.debug("upload", "===parseResumableCheckResponse=====response: " + response.toString());
		
		if (response.status == 0) {
			UploadLog.logWithTag(cacheDir, json);
		}
		return response;
	}
}

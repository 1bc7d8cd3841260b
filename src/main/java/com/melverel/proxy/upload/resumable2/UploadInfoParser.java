/*
 * Maps an upload reply JSON object onto a new UploadInfo, leaving its failure defaults wherever
 * keys are absent.
 */
package com.melverel.proxy.upload.resumable2;

import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.util.PrettyLog;

import org.json.JSONObject;

public class UploadInfoParser{
	public UploadInfo parseUploadInfo(final JSONObject json) {
		UploadInfo uploadInfo = new UploadInfo();
		
		// A "status" key wins over "state": only status 200 counts as success, so
		// {"status":201,"state":true} gives false.
		if (json.has("status")) {
			uploadInfo.setState(json.optInt("status") == 200);
		} else {
			uploadInfo.setState(json.optBoolean("state"));
		}
		uploadInfo.setCode(json.optInt("code"));
		// The server message is copied only on failure; a successful reply keeps the constructor's
		// default text.
		if (!uploadInfo.isState()) {
			uploadInfo.setMessage(json.optString("message"));
		}
		// Without a "data" object, every file field keeps its zero or null default.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			uploadInfo.setPickCode(data.optString("pick_code"));
			uploadInfo.setSha1(data.optString("sha1"));
			uploadInfo.setFileId(data.optString("file_id"));
			uploadInfo.setFileName(data.optString("file_name"));
			uploadInfo.setFileSize(data.optLong("file_size"));
			uploadInfo.setFilePtime(data.optLong("file_ptime"));
			uploadInfo.setThumbUrl(data.optString("thumb_url"));
			uploadInfo.setFileStatus(data.optInt("file_status"));
			uploadInfo.setSp(data.optInt("sp"));
			uploadInfo.setAid(data.optString("aid"));
			uploadInfo.setCid(data.optString("cid"));
			PrettyLog.debug("upload", uploadInfo.toString());
		}
		
		return uploadInfo;
	}
	
}

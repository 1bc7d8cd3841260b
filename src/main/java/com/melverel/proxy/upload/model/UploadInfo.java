/*
 * Carries the result of one upload request: a success flag, server codes, a message and the
 * uploaded file's metadata. A fresh instance reads as a failure until setters overwrite it, and
 * UploadInfoParser fills it from a JSON reply. Most file fields have only setters, so within this
 * code toString is their one reader.
 */
package com.melverel.proxy.upload.model;

public class UploadInfo {
	boolean state;
	int code;
	/**
	 * Kept apart from code: code mirrors the server's "code" key, while this one drives isSuccess
	 * and changes through setResultCode.
	 */
	int resultCode;
	String message;
	
	String fileName;
	String pickCode;
	String fileId;
	String sha1;
	long fileSize;
	long filePtime;
	String thumbUrl;
	String aid;
	String cid;
	int fileStatus;
	int sp;
	
	/**
	 * Failure defaults, so an instance whose reply lacked a status still reports state false,
	 * resultCode -1 and a failure message.
	 */
	public UploadInfo() {
		state = false;
		resultCode = -1;
		message = "上传失败";
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
	
	/**
	 * Reads resultCode only, never state: 0 is a finished chunk upload (1 is paused). parseUploadInfo
	 * leaves resultCode at -1, so this stays false unless setResultCode(0) is called.
	 */
	public boolean isSuccess() {
		return resultCode == 0;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPickCode() {
		return pickCode;
	}

	public void setPickCode(String pickCode) {
		this.pickCode = pickCode;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFilePtime(long filePtime) {
		this.filePtime = filePtime;
	}

	public void setFileStatus(int fileStatus) {
		this.fileStatus = fileStatus;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
	
	@Override
	public String toString() {
		// Lists every field except code and message, so those two never show in debug output.
		StringBuffer sb = new StringBuffer();
		sb.append("UploadInfo[ " )
		.append("state=" + state + ", ")
		.append("resultCode=" + resultCode + ", ")
		.append("fileName=" + fileName + ", ")
		.append("pickCode=" + pickCode + ", ")
		.append("fileId=" + fileId + ", ")
		.append("sha1=" + sha1 + ", ")
		.append("fileSize=" + fileSize + ", ")
		.append("filePtime=" + filePtime + ", ")
		.append("fileStatus=" + fileStatus + ", ")
		.append("sp=" + sp + ", ")
		.append("thumbUrl=" + thumbUrl + ", ")
		.append("aid=" + aid + ", ")
		.append("cid=" + cid + " ]");
		
		return sb.toString();
	}
	
}

/*
 * Groups the plain data holder that ResumableCheckParser fills from a check reply; its string
 * fields start empty rather than null.
 */
package com.melverel.proxy.upload.resumable2;

public class ResumableCheckResponses {
	public static class ResumableCheckResponse {
		public int status;
		public int code;
		public String msg= "";
		public long offset;
		public String ip = "";

		@Override
		public String toString() {
			return "ResumableCheckResponse [status=" + status + ", code="
					+ code + ", msg=" + msg + ", offset=" + offset + ", ip="
					+ ip + "]";
		}
		
	}
}

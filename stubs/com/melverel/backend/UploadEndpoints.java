// Stand-in for the app's backend server (which can't be had): the upload server's calls (resumable check, chunks).
// The app signs both with sig = UPPER(SHA1(app_sign + ets + app_id + userid)) in the query; the check
// posts filesize and fileid (the file's SHA-1) as a form; each chunk is a multipart form with fileid,
// filesize, ctrange "start-end", cthash (the chunk's SHA-1), target and the part uploadfile. The server
// keeps the bytes it received per fileid, so a later check answers the offset to resume from.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class UploadEndpoints {

    /** A file being received or received whole. */
    static class Upload {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        long size;
        String pickCode;
        String fileName;
        String target;
        /** The ctrange of each chunk posted (taken or not), in order. */
        final List<String> ranges = new ArrayList<>();
    }

    /** fileid (SHA-1) -> what was received */
    static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static String appSign;
    private static String appId;
    private static long nextPickCode;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/resumable_check", UploadEndpoints::check);
        endpoints.put("/resumable", UploadEndpoints::chunk);
    }

    static void reset(Properties seed) {
        uploads.clear();
        appSign = seed.getProperty("upload.app_sign");
        appId = seed.getProperty("upload.app_id");
        nextPickCode = Long.parseLong(seed.getProperty("upload.first_pick_code"));
    }

    /** The ctrange values posted for the file, in order (empty when none). */
    public static List<String> ranges(String fileid) {
        Upload upload = uploads.get(fileid);
        return upload == null ? new ArrayList<>() : upload.ranges;
    }

    /** The bytes received for the file (empty when none). */
    public static byte[] received(String fileid) {
        Upload upload = uploads.get(fileid);
        return upload == null ? new byte[0] : upload.data.toByteArray();
    }

    /** filesize, fileid: status 1 with the offset to send from (0 for a new file, or one received whole). */
    static Map<String, Object> check(Call call) {
        if (!signed(call)) {
            return status(0, 403, "Bad signature", -1);
        }
        long size = Long.parseLong(call.param("filesize"));
        Upload upload = uploads.get(call.param("fileid"));
        if (upload == null || upload.size != size || upload.pickCode != null) {
            // A file received whole is taken again from the start and keeps its pick code.
            Upload fresh = new Upload();
            fresh.size = size;
            fresh.pickCode = upload != null && upload.size == size ? upload.pickCode : null;
            uploads.put(call.param("fileid"), fresh);
            upload = fresh;
        }
        Map<String, Object> answer = status(1, 0, "", upload.data.size());
        answer.put("ip", "127.0.0.1");
        return answer;
    }

    /**
     * One chunk: taken when it starts at the received offset and its hash matches (status 1 and the
     * new offset; 200 with data when the file is whole and its SHA-1 is the fileid). A chunk at another
     * offset answers status 0, code 104 and the offset to send from.
     */
    static Map<String, Object> chunk(Call call) {
        if (!signed(call)) {
            return status(0, 403, "Bad signature", -1);
        }
        Map<String, byte[]> parts = multipart(call);
        String fileid = text(parts, "fileid");
        Upload upload = uploads.get(fileid);
        if (upload == null || upload.size != Long.parseLong(text(parts, "filesize"))) {
            return status(0, 404, "Check the file first", -1);
        }
        upload.ranges.add(text(parts, "ctrange"));
        String[] range = text(parts, "ctrange").split("-");
        byte[] chunk = parts.get("uploadfile");
        long start = Long.parseLong(range[0]);
        if (start != upload.data.size()) {
            return status(0, 104, "Resume from the offset", upload.data.size());
        }
        if (chunk == null || !sha1(chunk).equals(text(parts, "cthash"))
                || start + chunk.length != Long.parseLong(range[1])) {
            return status(0, 400, "Chunk does not match its hash or range", -1);
        }
        upload.data.write(chunk, 0, chunk.length);
        upload.target = text(parts, "target");
        upload.fileName = text(parts, "uploadfile.filename");
        if (upload.data.size() < upload.size) {
            return status(1, 0, "", upload.data.size());
        }
        if (!sha1(upload.data.toByteArray()).equals(fileid)) {
            uploads.remove(fileid);
            return status(0, 409, "File does not match its SHA-1", -1);
        }
        if (upload.pickCode == null) {
            upload.pickCode = "pc" + nextPickCode++;
        }
        Map<String, Object> answer = status(200, 0, "", upload.data.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pick_code", upload.pickCode);
        data.put("sha1", fileid);
        data.put("file_id", fileid);
        data.put("file_name", upload.fileName);
        data.put("file_size", upload.size);
        data.put("file_ptime", System.currentTimeMillis() / 1000);
        data.put("thumb_url", "");
        data.put("file_status", 1);
        data.put("sp", 0);
        String[] target = upload.target.split("_");
        data.put("aid", target.length > 1 ? target[1] : "");
        data.put("cid", target.length > 2 ? target[2] : "");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> status(int status, int code, String message, long offset) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("code", code);
        answer.put("message", message);
        if (offset >= 0) {
            answer.put("offset", offset);
        }
        return answer;
    }

    private static boolean signed(Call call) {
        long ets = Long.parseLong(call.param("ets").isEmpty() ? "0" : call.param("ets"));
        return appId.equals(call.param("appid")) && ets > System.currentTimeMillis() / 1000
                && sha1((appSign + call.param("ets") + appId + call.param("userid"))
                        .getBytes(StandardCharsets.UTF_8)).equals(call.param("sig"));
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name (a file part's name also as "<name>.filename"). */
    private static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = call.contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + call.contentType.substring(at + 9).replace("\"", "").split(";")[0])
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            byte[] value = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, value, 0, value.length);
            if (name != null) {
                parts.put(name, value);
                if (attribute(headers, "filename") != null) {
                    parts.put(name + ".filename", attribute(headers, "filename").getBytes(StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

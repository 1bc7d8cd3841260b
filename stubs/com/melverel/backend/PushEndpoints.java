// Stand-in for the app's backend server (which can't be had): the push server's calls. im_sign on
// the API host (url api_get_im_sign) hands the logged-in session a one-time token in im_params;
// yun_signin on the push host (msg/api/1.0/android/3.0.2/1/im/yun_signin) trades it for a push
// session and names the long-poll server; the long poll /chat/r?s=&u= streams the packets that
// push/util/PacketParser reads (6-character base-36 length, then a JSON array), a heartbeat
// "     2[]" every few seconds, and ends after STREAM_MILLIS. The app builds the long poll's URL
// with R.string.https and its OkHttp client takes no proxy and no trust setting from the app, so
// the long poll is served over TLS on its own port with a certificate made by the JDK's keytool,
// and this JVM's default trust store is pointed at it (as a device with that CA installed).
// Driving commands: /push/send (mobile, p = one command object such as {"t":902011,"num":3})
// queues a packet on that user's stream (a new sign-in ends the user's older session and its
// stream); /push/drop (mobile) ends the user's push sessions and
// streams, so the next long poll answers 401, as the user's logout (url_logout) does.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.notLoggedIn;
import static com.melverel.backend.BackendServer.ok;

public class PushEndpoints {

    static final String YUN_SIGNIN = "/msg/api/1.0/android/3.0.2/1/im/yun_signin";
    static final int BAD_SIGN = 1101;
    /** How long one long poll streams before it ends (the app then reconnects at once). */
    static final long STREAM_MILLIS = 60000;
    /** Heartbeat interval, under OkHttp's 10 s read timeout. */
    static final long HEARTBEAT_MILLIS = 5000;
    private static final String END = "";
    private static final String PASSWORD = "changeit";

    /** im_params token -> mobile (one use). */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** push session id -> mobile. */
    static final Map<String, String> pushSessions = new ConcurrentHashMap<>();
    /** open long polls per mobile: each stream's outgoing packet queue and its push session. */
    static final Map<String, Map<BlockingQueue<String>, String>> streams = new ConcurrentHashMap<>();

    private static HttpsServer streamServer;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/get_im_sign", PushEndpoints::imSign);
        endpoints.put(YUN_SIGNIN, PushEndpoints::yunSignin);
        endpoints.put("/push/send", PushEndpoints::send);
        endpoints.put("/push/drop", PushEndpoints::drop);
    }

    /** The logged-in session gets im_params "uid=<mobile>&token=<one-time token>". */
    static Map<String, Object> imSign(Call call) {
        String mobile = BackendState.sessions.get(call.sid);
        if (mobile == null) {
            return notLoggedIn();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("im_params", "uid=" + mobile + "&token=" + token);
        return ok(data);
    }

    /** uid, token (from im_params), from=3: a push session and the long-poll server; state is 1 or 0 here. */
    static Map<String, Object> yunSignin(Call call) {
        String mobile = tokens.remove(call.param("token"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (mobile == null || !mobile.equals(call.param("uid")) || !"3".equals(call.param("from"))) {
            answer.put("state", 0);
            answer.put("code", BAD_SIGN);
            answer.put("message", "Sign-in refused");
            answer.put("data", new LinkedHashMap<String, Object>());
            return answer;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        // one push session per user: a new sign-in ends the older ones
        pushSessions.values().removeIf(mobile::equals);
        pushSessions.put(session, mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("session_id", session);
        data.put("server", "127.0.0.1:" + streamPort());
        data.put("url", "");
        answer.put("state", 1);
        answer.put("code", 0);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    /** mobile, p (one command object): queued on each open long poll of that user; data.streams = how many. */
    static Map<String, Object> send(Call call) {
        String payload = "[{\"mt\":\"n\",\"t\":\"dy\",\"p\":[" + call.param("p") + "]}]";
        Map<BlockingQueue<String>, String> open = streams.get(call.param("mobile"));
        int count = 0;
        if (open != null) {
            for (Map.Entry<BlockingQueue<String>, String> stream : open.entrySet()) {
                if (pushSessions.containsKey(stream.getValue())) {
                    stream.getKey().add(packet(payload));
                    count++;
                }
            }
        }
        if (count == 0) {
            return fail(404, "No open stream for " + call.param("mobile"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("streams", count);
        return ok(data);
    }

    /** mobile: ends the user's push sessions (see end). */
    static Map<String, Object> drop(Call call) {
        end(call.param("mobile"));
        return ok(null);
    }

    /** Forgets the user's push sessions and ends the open long polls. */
    static void end(String mobile) {
        pushSessions.values().removeIf(mobile::equals);
        Map<BlockingQueue<String>, String> open = streams.get(mobile);
        if (open != null) {
            for (BlockingQueue<String> queue : open.keySet()) {
                queue.add(END);
            }
        }
    }

    /** One frame: the payload's length in base 36, right-aligned in 6 characters, then the payload. */
    static String packet(String payload) {
        return String.format("%6s", Integer.toString(payload.length(), 36)) + payload;
    }

    /** GET /chat/r?c=b2&s=&u=: 401 unless s is u's push session; else packets and heartbeats, one per line. */
    private static void longPoll(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String session = String.valueOf(query.get("s"));
        String mobile = pushSessions.get(session);
        System.out.println("[backend] GET /chat/r u=" + query.get("u") + " -> " + (mobile != null && mobile.equals(query.get("u")) ? 200 : 401));
        if (mobile == null || !mobile.equals(query.get("u"))) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        Map<BlockingQueue<String>, String> open = streams.computeIfAbsent(mobile, m -> new ConcurrentHashMap<>());
        open.put(queue, session);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + STREAM_MILLIS;
        try (OutputStream out = exchange.getResponseBody()) {
            out.write((packet("[]") + "\n").getBytes("UTF-8"));
            out.flush();
            for (long left; (left = end - System.currentTimeMillis()) > 0 && pushSessions.containsKey(session); ) {
                String line = queue.poll(Math.min(left, HEARTBEAT_MILLIS), TimeUnit.MILLISECONDS);
                if (END.equals(line)) {
                    break;
                }
                out.write(((line == null ? packet("[]") : line) + "\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            // the app closed the stream
        } finally {
            open.remove(queue);
        }
    }

    /** The long poll's TLS port, started on first use with a keytool-made certificate for 127.0.0.1. */
    static synchronized int streamPort() {
        try {
            if (streamServer == null) {
                File store = new File(System.getProperty("java.io.tmpdir"), "push-stand-in-" + UUID.randomUUID() + ".p12");
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "push", "-keyalg", "EC", "-keysize", "256", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                store.deleteOnExit();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keyStore.load(in, PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, PASSWORD.toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
                tls.init(kmf.getKeyManagers(), null, null);
                // this JVM (the app's, in tests) trusts the certificate
                System.setProperty("javax.net.ssl.trustStore", store.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                streamServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                // TLS 1.2: Robolectric's Conscrypt client does not finish a TLS 1.3 handshake here
                streamServer.setHttpsConfigurator(new HttpsConfigurator(tls) {
                    @Override
                    public void configure(com.sun.net.httpserver.HttpsParameters params) {
                        params.setProtocols(new String[] {"TLSv1.2"});
                    }
                });
                streamServer.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "push-long-poll");
                    thread.setDaemon(true);
                    return thread;
                }));
                streamServer.createContext("/chat/r", PushEndpoints::longPoll);
                streamServer.start();
            }
            return streamServer.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException("push stream server: " + e, e);
        }
    }
}

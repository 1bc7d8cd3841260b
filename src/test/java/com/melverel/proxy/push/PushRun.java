package com.melverel.proxy.push;

import com.melverel.backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Drives the replacement push server. */
public final class PushRun {

    /** Asks the replacement push server to send one command to the user's open streams; true when one was open. */
    public static boolean send(String mobile, String command) {
        return call("/push/send?mobile=" + mobile + "&p=" + URLEncoder.encode(command));
    }

    /** Asks the replacement push server to forget the user's push session and end the stream. */
    public static boolean drop(String mobile) {
        return call("/push/drop?mobile=" + mobile);
    }

    private static boolean call(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + BackendServer.getPort() + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8").startsWith("{\"state\":true");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for the app's backend server (which can't be had): the settings area's calls (login log, logout, feedback, upgrade).
// url_proxy_login_log pages the account's seeded login log; api_check_upgrade (a full URL on the
// upgrade host) answers the seeded version of the asked app_os when its token is signed; the
// version's download URL serves the "APK" (an envelope padded to upgrade.apk_size bytes).
// url_logout is in LoginEndpoints; feedback sends nothing (see the README).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.ok;
import static com.melverel.backend.BackendServer.page;
import static com.melverel.backend.BackendServer.parseInt;
import static com.melverel.backend.BackendState.readSeed;

class SettingEndpoints {

    static final int BAD_TOKEN = 1101;
    static final int UNKNOWN_APP = 1102;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/proxy_login_log", loggedIn(SettingEndpoints::loginLog));
        endpoints.put("/check_upgrade", SettingEndpoints::checkUpgrade);
        for (String key : readSeed().stringPropertyNames()) {
            if (key.startsWith("upgrade.Android")) {
                endpoints.put(URI.create(readSeed().getProperty(key).split("\\|")[2]).getPath(), SettingEndpoints::download);
            }
        }
    }

    /** start (offset), limit: data.count and data.list[] {time, ico, title, desc, client}, newest first. */
    static Map<String, Object> loginLog(Call call, String mobile) {
        Properties seed = readSeed();
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 1; seed.getProperty(mobile + ".login_log." + i) != null; i++) {
            String[] entry = seed.getProperty(mobile + ".login_log." + i).split("\\|");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("time", Long.parseLong(entry[0]));
            item.put("ico", "");
            item.put("client", entry[1]);
            item.put("title", entry[2]);
            item.put("desc", entry[3]);
            all.add(item);
        }
        all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return ok(map("count", all.size(), "list", page(all, call)));
    }

    /** ac=get, app_os, os_ver, time, token = sha1(app_os + "-UPGRADE_SIGN_SALT-" + time). */
    static Map<String, Object> checkUpgrade(Call call) {
        String appOs = call.param("app_os");
        if (!"get".equals(call.param("ac"))
                || !sha1(appOs + "-UPGRADE_SIGN_SALT-" + call.param("time")).equals(call.param("token"))) {
            return fail(BAD_TOKEN, "Bad upgrade request signature");
        }
        // A system property of the same key publishes another release (as a test does).
        String version = System.getProperty("upgrade." + appOs, readSeed().getProperty("upgrade." + appOs));
        if (version == null) {
            return fail(UNKNOWN_APP, "Unknown app: " + appOs);
        }
        String[] fields = version.split("\\|");
        return ok(map("version_code", fields[0], "version_desc", fields[1], "version_url", fields[2],
                "force_update", Integer.parseInt(fields[3])));
    }

    /** The APK download: an envelope naming the file, padded to upgrade.apk_size bytes. */
    static Map<String, Object> download(Call call) {
        int size = parseInt(readSeed().getProperty("upgrade.apk_size"), 0);
        char[] padding = new char[Math.max(0, size - 80)];
        Arrays.fill(padding, '0');
        return ok(map("apk", new String(padding)));
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

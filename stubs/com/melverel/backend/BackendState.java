// Stand-in for the app's backend server (which can't be had): its in-memory state, seeded from
// seed.properties (next to this file) on each BackendServer.start; every answer is computed from
// it and changes made by calls are seen by later calls.
package com.melverel.backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendState {

    /** The seed file, read from the class path or else from the project directory. */
    static final String SEED_FILE = "stubs/com/melverel/backend/seed.properties";

    /** An agent account; its login id is its mobile. */
    static class Account {
        String mobile;
        String passwd;
        String userName;
        String company;
        String proxyId;
        /** Mobile of the main account a sub-account (saler) belongs to. */
        String parentMobile;
        boolean isSaler;
        /** The login needs the SMS second step. */
        boolean loginSms;
    }

    /** mobile -> account */
    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** session cookie -> mobile of a full login */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** session cookie -> mobile of a login waiting for its SMS code */
    static final Map<String, String> smsSessions = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code sent and not yet used */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** mobile -> device token registered for push */
    static final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    private static final Random random = new Random();

    /** The seed of the last reset; endpoint classes read their own keys from it. */
    static Properties seed = new Properties();

    /** Reads the seed file afresh. */
    static Properties readSeed() {
        Properties seed = new Properties();
        InputStream in = BackendState.class.getResourceAsStream("seed.properties");
        try (Reader reader = new InputStreamReader(in != null ? in : new FileInputStream(SEED_FILE), "UTF-8")) {
            seed.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return seed;
    }

    static void reset() {
        seed = readSeed();
        accounts.clear();
        sessions.clear();
        smsSessions.clear();
        smsCodes.clear();
        deviceTokens.clear();
        for (String mobile : seed.getProperty("accounts").split(",")) {
            Account account = new Account();
            account.mobile = mobile.trim();
            account.passwd = seed.getProperty(account.mobile + ".passwd");
            account.userName = seed.getProperty(account.mobile + ".user_name", "");
            account.company = seed.getProperty(account.mobile + ".company", "");
            account.proxyId = seed.getProperty(account.mobile + ".proxy_id", "");
            account.parentMobile = seed.getProperty(account.mobile + ".parent_mobile", "");
            account.isSaler = Boolean.parseBoolean(seed.getProperty(account.mobile + ".is_saler"));
            account.loginSms = Boolean.parseBoolean(seed.getProperty(account.mobile + ".login_sms"));
            accounts.put(account.mobile, account);
        }
        MainEndpoints.reset(seed);
        CustomerEndpoints.reset(seed);
        TicketEndpoints.reset(seed);
        SubAccountEndpoints.reset(seed);
        UploadEndpoints.reset(seed);
    }

    /** Opens a session for the mobile and returns its cookie value. */
    static String newSession(String mobile, boolean waitingForSms) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        (waitingForSms ? smsSessions : sessions).put(sid, mobile);
        return sid;
    }

    /** "Sends" a 4-digit code to the mobile: keeps it and prints it. */
    static void sendCode(String mobile, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (" + type + "): code " + code);
    }

    /** True when the code is the one last sent to the mobile; a right code is used up. */
    static boolean useCode(String mobile, String code) {
        return smsCodes.remove(mobile, code);
    }

    /** The SMS code last sent to the mobile and not yet used, or null. */
    public static String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The device token the mobile's account registered (url_login_push_register), or null. */
    public static String deviceToken(String mobile) {
        return deviceTokens.get(mobile);
    }

    /** Ends every session of the mobile's account, as the server does when they expire. */
    public static void expireSessions(String mobile) {
        sessions.values().removeIf(mobile::equals);
    }

    /** Sets a sub-account's status (0 active, 1 stopped), as its main account does with subaccount_edit. */
    public static void setSubAccountStatus(String mobile, int status) {
        SubAccountEndpoints.extra(accounts.get(mobile)).status = status;
    }

    /** Whether the mobile's account has an open session (it logged in and did not log out). */
    public static boolean loggedIn(String mobile) {
        return sessions.containsValue(mobile);
    }
}

// Stand-in for the app's backend server (which can't be had): the sub-account area's calls, at the
// path strings of src/main/res/values/strings.xml (api_subaccount_*, url_saler_name_check,
// url_saler_mobile_check, and url_send_sms for the types saler / saler_mobile), with the
// parameters the customer/subaccount requests send and the fields SubAccountList, SubAccountUser,
// MachCardModel and CustomerLogModel read. Sub-accounts are BackendState accounts (they can log
// in) whose parent is the caller; what only this area keeps (user id, cards given, sales) hangs on
// each Account object, seeded from seed.properties, so it starts afresh with every
// BackendState.reset. Cards move between the accounts' balances (CustomerEndpoints.cards), and each
// card transfer to a sub-account is a record of its main account (TicketEndpoints, log_type 9).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Function;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.ok;

class SubAccountEndpoints {

    static final int BAD_PARAMETER = 1002;
    static final int WRONG_CODE = 1003;
    static final int TAKEN = 1101;
    static final int NO_SUCH_ACCOUNT = 1102;
    static final int NOT_ENOUGH_CARDS = 1103;
    static final int MAX_SUBACCOUNTS = 20;
    static final int RECORD_PAGE = 10;
    /** Answered to every call of a stopped sub-account (base/BaseRequest switches the app's mode on it). */
    static final int STOPPED = 41799037;

    /** One sale: when (epoch seconds), channel (online / offline), cards. */
    static class Sale {
        long time;
        String channel;
        long cards;
    }

    /** What this area keeps on an account. */
    static class Extra {
        String userId = "";
        long quotaTotal;
        int rate;
        int status;
        String remark = "";
        long joinTime;
        final List<Sale> sales = new ArrayList<>();
    }

    private static final Map<BackendState.Account, Extra> extras =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static int nextId = 30000;

    static void register(Map<String, Endpoint> endpoints) {
        Function<Call, BackendState.Account> caller = SubAccountEndpoints::caller;
        endpoints.put("/subaccount_complex_list", loggedIn(caller, SubAccountEndpoints::complexList));
        endpoints.put("/subaccount_list", loggedIn(caller, SubAccountEndpoints::list));
        endpoints.put("/subaccount_details", loggedIn(caller, SubAccountEndpoints::details));
        endpoints.put("/subaccount_edit", loggedIn(caller, SubAccountEndpoints::edit));
        endpoints.put("/subaccount_add", loggedIn(caller, SubAccountEndpoints::add));
        endpoints.put("/saler_name_check", loggedIn(caller, SubAccountEndpoints::nameCheck));
        endpoints.put("/saler_mobile_check", loggedIn(caller, SubAccountEndpoints::mobileCheck));
        endpoints.put("/subaccount_turncard", loggedIn(caller, SubAccountEndpoints::turnCard));
        endpoints.put("/subaccount_turncard_record", loggedIn(caller, SubAccountEndpoints::turnCardRecord));
        // url_send_sms belongs to LoginEndpoints; the sub-account phone types are answered here
        // and every other type is handed on to it.
        Endpoint login = endpoints.get("/send_sms");
        Endpoint sendSms = loggedIn(caller, SubAccountEndpoints::sendSms);
        endpoints.put("/send_sms", call -> "saler".equals(call.param("type"))
                || "saler_mobile".equals(call.param("type")) ? sendSms.answer(call) : login.answer(call));
    }

    /** Called by BackendState.reset after TicketEndpoints.reset: the seeded card transfers to sub-accounts become records. */
    static void reset(Properties seed) {
        for (BackendState.Account sub : BackendState.accounts.values()) {
            for (String item : seed.getProperty(sub.mobile + ".turncards", "").split(",")) {
                String[] parts = item.trim().split("/");
                if (parts.length == 2) {
                    record(BackendState.accounts.get(sub.parentMobile), sub, num(parts[1]),
                            LocalDateTime.parse(parts[0].replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond());
                }
            }
        }
    }

    /** type 0 all, 1 online and 2 offline sales in [d0, d1] (seconds; both 0 = any time), ranked. */
    static Map<String, Object> complexList(Call call, BackendState.Account main) {
        String type = call.param("type");
        String channel = "1".equals(type) ? "online" : "2".equals(type) ? "offline" : null;
        long d0 = num(call.param("d0"));
        long d1 = num(call.param("d1"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BackendState.Account sub : subs(main)) {
            Map<String, Object> row = user(sub);
            if (channel != null) {
                long sold = 0;
                for (Sale sale : extra(sub).sales) {
                    if (sale.channel.equals(channel) && (d1 == 0 || sale.time >= d0 && sale.time <= d1)) {
                        sold += sale.cards;
                    }
                }
                row.put("card", sold);
            }
            row.put("record", monthly(sub));
            rows.add(row);
        }
        if (channel != null) {
            rows.sort((a, b) -> Long.compare((Long) b.get("card"), (Long) a.get("card")));
        }
        return ok(map("count", rows.size(), "saler_max", MAX_SUBACCOUNTS, "list", rows));
    }

    /** The caller's sub-accounts (the account filter). */
    static Map<String, Object> list(Call call, BackendState.Account main) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BackendState.Account sub : subs(main)) {
            rows.add(user(sub));
        }
        return ok(map("count", rows.size(), "saler_max", MAX_SUBACCOUNTS, "list", rows));
    }

    /** uid: one sub-account, with rate and saler_coupon (cards sold). */
    static Map<String, Object> details(Call call, BackendState.Account main) {
        BackendState.Account sub = sub(main, call.param("uid"));
        if (sub == null) {
            return fail(NO_SUCH_ACCOUNT, "No such sub-account");
        }
        Map<String, Object> data = user(sub);
        data.put("saler_coupon", sold(sub));
        data.put("rate", extra(sub).rate);
        return ok(data);
    }

    /** user_id, rate and, when sent: user_name, mobile (with its code), remark, status, passwd. */
    static Map<String, Object> edit(Call call, BackendState.Account main) {
        BackendState.Account sub = sub(main, call.param("user_id"));
        if (sub == null) {
            return fail(NO_SUCH_ACCOUNT, "No such sub-account");
        }
        String name = call.param("user_name");
        String mobile = call.param("mobile");
        if (!name.isEmpty() && !name.equals(sub.userName) && byName(name) != null) {
            return fail(TAKEN, "The user name is taken");
        }
        if (!mobile.isEmpty() && !mobile.equals(sub.mobile)) {
            if (BackendState.accounts.containsKey(mobile)) {
                return fail(TAKEN, "The mobile is taken");
            }
            if (!BackendState.useCode(mobile, call.param("code"))) {
                return fail(WRONG_CODE, "Wrong verification code");
            }
        }
        String passwd = call.param("passwd");
        if (!passwd.isEmpty() && passwd.length() < 6) {
            return fail(BAD_PARAMETER, "The password is too short");
        }
        Extra extra = extra(sub);
        if (!name.isEmpty()) {
            sub.userName = name;
        }
        if (!mobile.isEmpty() && !mobile.equals(sub.mobile)) {
            BackendState.accounts.remove(sub.mobile);
            sub.mobile = mobile;
            BackendState.accounts.put(mobile, sub);
        }
        if (!passwd.isEmpty()) {
            sub.passwd = passwd;
        }
        if (!call.param("remark").isEmpty()) {
            extra.remark = call.param("remark");
        }
        if (!call.param("status").isEmpty()) {
            extra.status = (int) num(call.param("status"));
        }
        if (!call.param("rate").isEmpty()) {
            extra.rate = (int) num(call.param("rate"));
        }
        return ok(null);
    }

    /** user_name, mobile, quota, pass, repass, type saler, remark, code (sent to mobile), rate, map_point, map_addr. */
    static Map<String, Object> add(Call call, BackendState.Account main) {
        String name = call.param("user_name");
        String mobile = call.param("mobile");
        String pass = call.param("pass");
        long quota = num(call.param("quota"));
        if (name.length() < 2 || name.length() > 30 || mobile.length() != 11) {
            return fail(BAD_PARAMETER, "Bad user name or mobile");
        }
        if (byName(name) != null || BackendState.accounts.containsKey(mobile)) {
            return fail(TAKEN, "The user name or mobile is taken");
        }
        if (pass.length() < 6 || !pass.equals(call.param("repass"))) {
            return fail(BAD_PARAMETER, "The password is too short or differs from its confirmation");
        }
        if (quota < 200) {
            return fail(BAD_PARAMETER, "At least 200 cards");
        }
        if (quota > CustomerEndpoints.cards(main.mobile)) {
            return fail(NOT_ENOUGH_CARDS, "Not enough cards");
        }
        if (subs(main).size() >= MAX_SUBACCOUNTS) {
            return fail(BAD_PARAMETER, "Too many sub-accounts");
        }
        if (!BackendState.useCode(mobile, call.param("code"))) {
            return fail(WRONG_CODE, "Wrong verification code");
        }
        BackendState.Account sub = new BackendState.Account();
        sub.mobile = mobile;
        sub.passwd = pass;
        sub.userName = name;
        sub.company = main.company;
        sub.proxyId = main.proxyId;
        sub.parentMobile = main.mobile;
        sub.isSaler = true;
        Extra extra = new Extra();
        extra.userId = String.valueOf(nextId++);
        extra.remark = call.param("remark");
        extra.rate = (int) num(call.param("rate"));
        extra.joinTime = System.currentTimeMillis() / 1000;
        extras.put(sub, extra);
        BackendState.accounts.put(mobile, sub);
        give(main, sub, quota, call);
        return ok(map("user_id", extra.userId));
    }

    /** user_name: fails when an account has it. */
    static Map<String, Object> nameCheck(Call call, BackendState.Account main) {
        return byName(call.param("user_name")) != null ? fail(TAKEN, "The user name is taken") : ok(null);
    }

    /** mobile: fails when an account has it. */
    static Map<String, Object> mobileCheck(Call call, BackendState.Account main) {
        String mobile = call.param("mobile");
        if (mobile.length() != 11) {
            return fail(BAD_PARAMETER, "Bad mobile");
        }
        return BackendState.accounts.containsKey(mobile) ? fail(TAKEN, "The mobile is taken") : ok(null);
    }

    /** type saler (new sub-account) / saler_mobile (changed phone), mobile: sends a code to it. */
    static Map<String, Object> sendSms(Call call, BackendState.Account main) {
        String mobile = call.param("mobile");
        if (mobile.length() != 11) {
            return fail(BAD_PARAMETER, "Bad mobile");
        }
        BackendState.sendCode(mobile, call.param("type"));
        return ok(null);
    }

    /** user_id, num (+ agent, agent_no, network, map_point, map_addr): the caller's cards go to the sub-account; data.log_id of the record. */
    static Map<String, Object> turnCard(Call call, BackendState.Account main) {
        BackendState.Account sub = sub(main, call.param("user_id"));
        long num = num(call.param("num"));
        if (sub == null) {
            return fail(NO_SUCH_ACCOUNT, "No such sub-account");
        }
        if (num < 1) {
            return fail(BAD_PARAMETER, "Give at least one card");
        }
        if (num > CustomerEndpoints.cards(main.mobile)) {
            return fail(NOT_ENOUGH_CARDS, "Not enough cards");
        }
        return ok(map("log_id", give(main, sub, num, call)));
    }

    /** uid, start: the sub-account's card-transfer records, newest first, 10 a page. */
    static Map<String, Object> turnCardRecord(Call call, BackendState.Account main) {
        BackendState.Account sub = sub(main, call.param("uid"));
        if (sub == null) {
            return fail(NO_SUCH_ACCOUNT, "No such sub-account");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (TicketEndpoints.class) {
            for (Map<String, Object> record : TicketEndpoints.records.values()) {
                if (main.mobile.equals(record.get("owner")) && extra(sub).userId.equals(record.get("to_uid"))) {
                    all.add(0, map("log_id", String.valueOf(record.get("log_id")), "note", record.get("note"), "time_str",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) record.get("time")).longValue() * 1000))));
                }
            }
        }
        int start = (int) Math.min(Math.max(num(call.param("start")), 0), all.size());
        return ok(map("count", all.size(), "list", all.subList(start, Math.min(start + RECORD_PAGE, all.size()))));
    }

    // --- state ---

    private static BackendState.Account caller(Call call) {
        String mobile = BackendState.sessions.get(call.sid);
        return mobile == null ? null : BackendState.accounts.get(mobile);
    }

    private static List<BackendState.Account> subs(BackendState.Account main) {
        List<BackendState.Account> subs = new ArrayList<>();
        for (BackendState.Account account : BackendState.accounts.values()) {
            if (account.isSaler && main.mobile.equals(account.parentMobile)) {
                subs.add(account);
            }
        }
        subs.sort((a, b) -> extra(a).userId.compareTo(extra(b).userId));
        return subs;
    }

    static BackendState.Account sub(BackendState.Account main, String userId) {
        for (BackendState.Account sub : subs(main)) {
            if (extra(sub).userId.equals(userId)) {
                return sub;
            }
        }
        return null;
    }

    private static BackendState.Account byName(String name) {
        for (BackendState.Account account : BackendState.accounts.values()) {
            if (account.userName.equals(name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Moves cards from main's balance to sub's and records it with the call's device and place (the
     * common agent, agent_no, network, map_point, map_addr); returns the record's log_id.
     */
    private static synchronized String give(BackendState.Account main, BackendState.Account sub, long num, Call call) {
        CustomerEndpoints.take(main.mobile, num);
        CustomerEndpoints.cards.merge(sub.mobile, num, Long::sum);
        extra(sub).quotaTotal += num;
        String logId = record(main, sub, num, System.currentTimeMillis() / 1000);
        Map<String, Object> record = TicketEndpoints.records.get(Integer.valueOf(logId));
        for (String name : new String[]{"agent", "agent_no", "network", "map_point", "map_addr"}) {
            record.put(name, call.param(name));
        }
        return logId;
    }

    /**
     * Records num cards given to the sub-account at the time (seconds) as a record of main, which
     * transit_coupon_detail answers; returns its log_id.
     */
    private static String record(BackendState.Account main, BackendState.Account sub, long num, long time) {
        return String.valueOf(TicketEndpoints.addRecord(main.mobile, map("log_type", 9, "name", sub.userName,
                "num", num, "note", num + " cards to " + sub.userName, "to_mobile", sub.mobile,
                "to_uid", extra(sub).userId, "to_uid_str", sub.userName, "time", time)));
    }

    private static long sold(BackendState.Account sub) {
        long sold = 0;
        for (Sale sale : extra(sub).sales) {
            sold += sale.cards;
        }
        return sold;
    }

    /** The list row SubAccountUser(JSONObject) reads. */
    private static Map<String, Object> user(BackendState.Account sub) {
        Extra extra = extra(sub);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", extra.userId);
        row.put("user_name", sub.userName);
        row.put("mobile", sub.mobile);
        row.put("join_time", extra.joinTime);
        row.put("quota_total", extra.quotaTotal);
        row.put("quota_used", sold(sub));
        row.put("status", extra.status);
        row.put("desc", sub.company);
        row.put("remark", extra.remark);
        return row;
    }

    /** Cards sold per month, newest first: record[]{title "yyyy-MM", value}. */
    private static List<Map<String, Object>> monthly(BackendState.Account sub) {
        TreeMap<String, Long> months = new TreeMap<>(Collections.reverseOrder());
        for (Sale sale : extra(sub).sales) {
            months.merge(new SimpleDateFormat("yyyy-MM").format(new Date(sale.time * 1000)), sale.cards, Long::sum);
        }
        List<Map<String, Object>> record = new ArrayList<>();
        for (Map.Entry<String, Long> month : months.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", month.getKey());
            item.put("value", String.valueOf(month.getValue()));
            record.add(item);
        }
        return record;
    }

    /** The answer to a call of a stopped sub-account (status 1), or null when the mobile's account may call. */
    static Map<String, Object> stopped(String mobile) {
        BackendState.Account account = mobile == null ? null : BackendState.accounts.get(mobile);
        return account != null && account.isSaler && extra(account).status == 1
                ? fail(STOPPED, "This sub-account has been stopped") : null;
    }

    /** The account's extra, seeded from seed.properties the first time it is asked for. */
    static Extra extra(BackendState.Account account) {
        synchronized (extras) {
            Extra extra = extras.get(account);
            if (extra == null) {
                Properties seed = BackendState.seed;
                String key = account.mobile + ".";
                extra = new Extra();
                extra.userId = seed.getProperty(key + "user_id", "");
                extra.quotaTotal = num(seed.getProperty(key + "quota_total", "0"));
                extra.rate = (int) num(seed.getProperty(key + "rate", "0"));
                extra.status = (int) num(seed.getProperty(key + "status", "0"));
                extra.remark = seed.getProperty(key + "remark", "");
                extra.joinTime = num(seed.getProperty(key + "join_time", "0"));
                for (String item : seed.getProperty(key + "sales", "").split(",")) {
                    String[] parts = item.trim().split(":");
                    if (parts.length == 3) {
                        Sale sale = new Sale();
                        sale.time = num(parts[0]);
                        sale.channel = parts[1];
                        sale.cards = num(parts[2]);
                        extra.sales.add(sale);
                    }
                }
                extras.put(account, extra);
            }
            return extra;
        }
    }

    private static long num(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

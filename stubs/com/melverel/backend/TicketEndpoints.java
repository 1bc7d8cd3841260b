// Stand-in for the app's backend server (which can't be had): the ticket area's calls (records, details, opening, applications, categories).
// Records live here (seeded from the ticket.* keys of seed.properties); other areas' calls that make a
// record (transfer, renewal, card giving) add it with TicketEndpoints.addRecord, so lists and details show
// it, and the dashboard sums them as the record list does (sums).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.ok;
import static com.melverel.backend.BackendServer.page;

public class TicketEndpoints {

    static final int NO_SUCH_RECORD = 1404;
    static final int BAD_CUSTOMER = 1405;

    /** log_id -> record (all its fields, as seeded or added); in log_id order. */
    static final Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
    /** apply_id -> agent application (its fields as seeded). */
    static final Map<String, Map<String, Object>> applies = new LinkedHashMap<>();
    private static int nextLogId;

    static void register(Map<String, Endpoint> endpoints) {
        Function<Call, BackendState.Account> main = TicketEndpoints::mainAccount;
        endpoints.put("/record_log", loggedIn(main, TicketEndpoints::recordLog));
        endpoints.put("/cost_log_detail", loggedIn(main, TicketEndpoints::costLogDetail));
        endpoints.put("/transit_coupon_detail", loggedIn(main, TicketEndpoints::transitCouponDetail));
        endpoints.put("/add_customer", loggedIn(main, TicketEndpoints::addCustomer));
        endpoints.put("/probe_customer_detail", loggedIn(main, TicketEndpoints::applyDetail));
        endpoints.put("/ignore_apply", loggedIn(main, (call, account) -> dealApply(call, account, 2)));
        endpoints.put("/send_follow_notice", loggedIn(main, (call, account) -> dealApply(call, account, 3)));
    }

    /** Called by BackendState.reset with the seed. */
    static synchronized void reset(Properties seed) {
        records.clear();
        nextLogId = 1;
        String ids = seed.getProperty("ticket.records", "");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            Map<String, Object> record = new LinkedHashMap<>();
            String prefix = "ticket.record." + id.trim() + ".";
            for (String key : seed.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    record.put(key.substring(prefix.length()), seed.getProperty(key));
                }
            }
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 10);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(String.valueOf(record.remove("days_ago"))));
            record.put("time", day.getTimeInMillis() / 1000);
            put(Integer.parseInt(id.trim()), record);
        }
        applies.clear();
        ids = seed.getProperty("ticket.applies", "");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            Map<String, Object> apply = new LinkedHashMap<>();
            String prefix = "ticket.apply." + id.trim() + ".";
            for (String key : seed.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    apply.put(key.substring(prefix.length()), seed.getProperty(key));
                }
            }
            apply.put("apply_id", id.trim());
            apply.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            applies.put(id.trim(), apply);
        }
    }

    private static void put(int logId, Map<String, Object> record) {
        record.put("log_id", logId);
        records.put(logId, record);
        nextLogId = Math.max(nextLogId, logId + 1);
    }

    /**
     * Adds a record made by the owner (a main account's mobile) and returns its log_id. Fields as in
     * seed.properties: log_type, et_id, name, num, note, pid, online, amount, any detail field, and
     * time (epoch seconds, default now).
     */
    public static synchronized int addRecord(String owner, Map<String, Object> fields) {
        Map<String, Object> record = new LinkedHashMap<>(fields);
        record.put("owner", owner);
        record.putIfAbsent("time", System.currentTimeMillis() / 1000);
        int logId = nextLogId;
        put(logId, record);
        return logId;
    }

    /** The record added last (for tests). */
    public static synchronized Map<String, Object> latestRecord() {
        return records.get(nextLogId - 1);
    }

    /**
     * The main account whose records the session sees (a sub-account sees its parent's), or null.
     */
    static BackendState.Account mainAccount(Call call) {
        String mobile = BackendState.sessions.get(call.sid);
        BackendState.Account account = mobile == null ? null : BackendState.accounts.get(mobile);
        if (account != null && account.isSaler) {
            return BackendState.accounts.get(account.parentMobile);
        }
        return account;
    }

    private static String field(Map<String, Object> record, String name, String fallback) {
        Object value = record.get(name);
        return value == null ? fallback : String.valueOf(value);
    }

    static int number(Map<String, Object> record, String name) {
        return Integer.parseInt(field(record, name, "0"));
    }

    /**
     * search (name or no contains it), stime/etime (seconds, both 0 = any time), l (log_type, "" =
     * all), pid (sub-account's user id, "0" = the main account's own, "-1"/absent = all) or et_id
     * (organization), line (1 offline, 2 online, else all), start/limit: a page of the account's
     * records, newest first, with count, the sums of all matching records and the royalty rate of
     * the sub-account that pid names ("0%" for any other pid).
     */
    static synchronized Map<String, Object> recordLog(Call call, BackendState.Account account) {
        long stime = Long.parseLong(call.param("stime").isEmpty() ? "0" : call.param("stime"));
        long etime = Long.parseLong(call.param("etime").isEmpty() ? "0" : call.param("etime"));
        List<Map<String, Object>> matching = matching(account.mobile, call.param("search"), stime, etime,
                call.param("l"), call.param("pid"), call.param("et_id"), call.param("line"));
        matching.sort((a, b) -> ((Number) b.get("time")).longValue() != ((Number) a.get("time")).longValue()
                ? Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue())
                : Integer.compare((Integer) b.get("log_id"), (Integer) a.get("log_id")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : page(matching, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("log_id", record.get("log_id"));
            row.put("log_type", number(record, "log_type"));
            row.put("et_id", number(record, "et_id"));
            row.put("time_str", format.format(new Date(((Number) record.get("time")).longValue() * 1000)));
            row.put("is_valid", Integer.parseInt(field(record, "is_valid", "1")));
            row.put("name", field(record, "name", ""));
            row.put("no", field(record, "no", ""));
            row.put("note", field(record, "note", ""));
            row.put("note_op", field(record, "note_op", ""));
            row.put("op", field(record, "op", ""));
            row.put("online", number(record, "online"));
            list.add(row);
        }
        Map<String, Object> data = map("count", matching.size(), "list", list);
        data.putAll(sums(matching));
        BackendState.Account sub = SubAccountEndpoints.sub(account, call.param("pid"));
        data.put("rate", (sub == null ? 0 : SubAccountEndpoints.extra(sub).rate) + "%");
        return ok(data);
    }

    /** The pid that a record made by the account is filed under: a sub-account's user id, "0" for a main account. */
    static String pid(BackendState.Account account) {
        return account.isSaler ? SubAccountEndpoints.extra(account).userId : "0";
    }

    /** The owner's records that record_log's filters (see there) let through. */
    private static List<Map<String, Object>> matching(String owner, String search, long stime, long etime,
                                                      String l, String pid, String etId, String line) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> record : records.values()) {
            long time = ((Number) record.get("time")).longValue();
            boolean online = number(record, "online") == 1;
            if (owner.equals(record.get("owner"))
                    && (search.isEmpty() || field(record, "name", "").contains(search)
                    || field(record, "no", "").contains(search))
                    && (stime == 0 && etime == 0 || time >= stime && time <= etime)
                    && (l.isEmpty() || l.equals(field(record, "log_type", "")))
                    && (pid.isEmpty() || "-1".equals(pid) || pid.equals(field(record, "pid", "0")))
                    && (etId.isEmpty() || etId.equals(field(record, "et_id", "")))
                    && ("1".equals(line) ? !online : !"2".equals(line) || online)) {
                matching.add(record);
            }
        }
        return matching;
    }

    /** record_log's sums over the owner's records of every channel in [stime, etime] (seconds), for the dashboard. */
    static synchronized Map<String, Object> sums(String owner, long stime, long etime) {
        return sums(matching(owner, "", stime, etime, "", "", "", ""));
    }

    /** The online income of the owner's records of one organization, as its detail answers it. */
    static synchronized String income(String owner, String etId) {
        return sums(matching(owner, "", 0, 0, "", "", etId, "")).get("online_income") + ".00";
    }

    /** The sums record_log answers: org, card, offline_card, online_card, online_income. */
    private static Map<String, Object> sums(List<Map<String, Object>> matching) {
        int income = 0;
        int onlineCards = 0;
        int offlineCards = 0;
        Set<String> orgs = new HashSet<>();
        for (Map<String, Object> record : matching) {
            if (number(record, "online") == 1) {
                income += number(record, "amount");
                onlineCards += number(record, "num");
            } else {
                offlineCards += number(record, "num");
            }
            orgs.add(field(record, "et_id", ""));
        }
        return map("org", String.valueOf(orgs.size()), "card", String.valueOf(onlineCards + offlineCards),
                "offline_card", String.valueOf(offlineCards), "online_card", String.valueOf(onlineCards),
                "online_income", String.valueOf(income));
    }

    /** The session's own record by id, or null. */
    private static Map<String, Object> ownRecord(Call call, BackendState.Account account) {
        Map<String, Object> record = records.get(Integer.valueOf(call.param("id").isEmpty() ? "0" : call.param("id")));
        return record != null && account.mobile.equals(record.get("owner")) ? record : null;
    }

    /** id (line): the opening/renewal/organization-transfer detail TicketDetail reads. */
    static synchronized Map<String, Object> costLogDetail(Call call, BackendState.Account account) {
        Map<String, Object> record = ownRecord(call, account);
        if (record == null) {
            return fail(NO_SUCH_RECORD, "No such record");
        }
        Map<String, Object> data = new LinkedHashMap<>(record);
        data.remove("owner");
        data.put("proxy", account.userName + "(" + account.mobile + ")");
        long time = ((Number) record.get("time")).longValue();
        data.put("service_stime", time);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(time * 1000);
        end.add(Calendar.YEAR, Math.max(1, number(record, "num")));
        data.put("service_etime", end.getTimeInMillis() / 1000);
        return ok(data);
    }

    /** id, json=1: the number-transfer/card-allocation detail TicketDetailResponse reads. */
    static synchronized Map<String, Object> transitCouponDetail(Call call, BackendState.Account account) {
        Map<String, Object> record = ownRecord(call, account);
        if (record == null) {
            return fail(NO_SUCH_RECORD, "No such record");
        }
        Map<String, Object> data = new LinkedHashMap<>(record);
        data.remove("owner");
        data.put("proxy_id", account.proxyId);
        data.put("nums", field(record, "num", "0"));
        data.put("remark", field(record, "note", ""));
        data.put("do_time", record.get("time"));
        data.put("proxy_note", account.userName + "(" + account.mobile + ")");
        data.put("company", field(record, "company", ""));
        return ok(data);
    }

    /**
     * name, mobile (11 digits, not opened before), industry, location, remark, is_probe, coupon,
     * map_point, map_addr, person_name, id_code, id_img (and the device fields): opens an organization
     * with 1 + coupon of the caller's cards, recorded as an opening (log_type 7); the organization
     * becomes the caller's customer with coupon cards. Answers its et_id.
     */
    static synchronized Map<String, Object> addCustomer(Call call, BackendState.Account account) {
        String mobile = call.param("mobile");
        if (call.param("name").isEmpty() || !mobile.matches("1\\d{10}")) {
            return fail(BAD_CUSTOMER, "Name or mobile missing");
        }
        long etId = 1;
        for (Map<String, Object> record : records.values()) {
            if ("7".equals(field(record, "log_type", "")) && mobile.equals(record.get("mobile"))) {
                return fail(BAD_CUSTOMER, "This account already has an organization");
            }
            etId = Math.max(etId, number(record, "et_id") + 1);
        }
        for (String id : CustomerEndpoints.customers.keySet()) {
            etId = Math.max(etId, CustomerEndpoints.number(id) + 1);
        }
        int coupon = call.param("coupon").isEmpty() ? 0 : Integer.parseInt(call.param("coupon"));
        String caller = BackendState.sessions.get(call.sid);
        if (!CustomerEndpoints.take(caller, 1 + coupon)) {
            return fail(CustomerEndpoints.NOT_ENOUGH_CARDS, "Not enough cards");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("log_type", "7");
        record.put("et_id", String.valueOf(etId));
        record.put("name", call.param("name"));
        record.put("mobile", mobile);
        record.put("no", String.valueOf(1 + coupon));
        record.put("num", String.valueOf(1 + coupon));
        record.put("op", "open");
        record.put("note", call.param("remark"));
        record.put("pid", pid(BackendState.accounts.get(caller)));
        record.put("online", "0");
        for (String name : new String[]{"industry", "location", "is_probe", "agent", "agent_no", "network", "map_point", "map_addr"}) {
            record.put(name, call.param(name));
        }
        addRecord(account.mobile, record);
        CustomerEndpoints.Customer c = new CustomerEndpoints.Customer();
        c.etId = String.valueOf(etId);
        c.owner = caller;
        c.name = call.param("name");
        c.mobile = mobile;
        c.industry = CustomerEndpoints.industryName(call.param("industry"));
        c.location = call.param("location");
        c.desc = call.param("remark");
        c.personName = call.param("person_name");
        c.idCode = call.param("id_code");
        c.idImg = call.param("id_img");
        c.stime = c.joinTime = c.opTime = CustomerEndpoints.now();
        c.etime = c.stime + 365 * CustomerEndpoints.DAY;
        c.yunCard = c.unusedYunCard = coupon;
        c.members = 1;
        c.probe = "1".equals(call.param("is_probe"));
        c.status = c.probe ? 1 : 2;
        CustomerEndpoints.customers.put(c.etId, c);
        Map<String, Object> apply = ownApply(call, account);
        if (apply != null) {
            apply.put("status", "1");
        }
        return ok(map("et_id", String.valueOf(etId)));
    }

    /** The session's own application named by apply_id, or null. */
    private static Map<String, Object> ownApply(Call call, BackendState.Account account) {
        Map<String, Object> apply = applies.get(call.param("apply_id"));
        return apply != null && account.mobile.equals(apply.get("owner")) ? apply : null;
    }

    /** apply_id: the application ApplyModel reads (status as a number). */
    static synchronized Map<String, Object> applyDetail(Call call, BackendState.Account account) {
        Map<String, Object> apply = ownApply(call, account);
        if (apply == null) {
            return fail(NO_SUCH_RECORD, "No such application");
        }
        Map<String, Object> data = new LinkedHashMap<>(apply);
        data.remove("owner");
        data.put("status", number(apply, "status"));
        return ok(data);
    }

    /** apply_id (pid for a hand-on): a waiting application is ignored (2) or handed to a sub-account (3). */
    static synchronized Map<String, Object> dealApply(Call call, BackendState.Account account, int status) {
        Map<String, Object> apply = ownApply(call, account);
        if (apply == null || number(apply, "status") != 0) {
            return fail(NO_SUCH_RECORD, "No waiting application");
        }
        apply.put("status", String.valueOf(status));
        if (status == 3) {
            apply.put("pid", call.param("pid"));
        }
        return ok(null);
    }
}

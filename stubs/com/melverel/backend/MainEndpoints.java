// Stand-in for the app's backend server (which can't be had): the main window's calls (dashboard, Me tab, notices, transfer requests, job-param sync).
// Paths: url_business_stat, url_proxy, api_system_notice_list, apply_transfer_org_detail,
// apply_transfer_org_do and /customer/get_industry (IndustryRequest); fields as BusinessModel,
// ProxyInfo, NoticeListModel, ProxyApply and LevelListResponse read them. Seed keys: main.*.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.ok;
import static com.melverel.backend.BackendServer.page;

class MainEndpoints {

    static final int NO_SUCH_APPLY = 1101;
    static final int ALREADY_DEALT = 1102;

    /**
     * A notice of an account; apply_type 0 (transfer request) takes name and status from its apply,
     * apply_type 1 (application) its status from the application.
     */
    static class Notice {
        String mobile;
        String applyId;
        int applyType;
        String typeName;
        String name;
        String note;
        int status;
        int readStatus;
        long createTime;
    }

    /** A request to move an organisation to the account (apply_transfer_org_*). */
    static class Apply {
        String applyId;
        String mobile;
        String company;
        String etId;
        String name;
        String applicantMobile;
        String code;
        String img;
        int status;
        long createTime;
        long updateTime;
        String updateUser = "";
    }

    /** mobile -> seeded numbers of the dashboard and the Me tab, from main.<mobile>.<field> */
    static final Map<String, Map<String, String>> stats = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final Map<String, Apply> applies = new LinkedHashMap<>();
    static String industryVersion;
    static List<String> industries = new ArrayList<>();

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/business_stat", loggedIn(MainEndpoints::businessStat));
        endpoints.put("/proxy", loggedIn(MainEndpoints::proxy));
        endpoints.put("/system_notice_list", loggedIn(MainEndpoints::noticeList));
        endpoints.put("/apply_transfer_org_detail", loggedIn(MainEndpoints::applyDetail));
        endpoints.put("/apply_transfer_org_do", loggedIn(MainEndpoints::applyDo));
        endpoints.put("/customer/get_industry", MainEndpoints::industry);
    }

    /** Called by BackendState.reset with the seed. */
    static void reset(Properties seed) {
        stats.clear();
        notices.clear();
        applies.clear();
        for (String mobile : BackendState.accounts.keySet()) {
            Map<String, String> values = new LinkedHashMap<>();
            for (String field : new String[]{"pend", "note", "finance", "area", "join_time"}) {
                values.put(field, seed.getProperty("main." + mobile + "." + field, "0"));
            }
            stats.put(mobile, values);
        }
        for (int i = 1; seed.getProperty("main.apply." + i) != null; i++) {
            String[] f = seed.getProperty("main.apply." + i).split("\\|", -1);
            Apply apply = new Apply();
            apply.applyId = String.valueOf(i);
            apply.mobile = f[0];
            apply.company = f[1];
            apply.etId = f[2];
            apply.name = f[3];
            apply.applicantMobile = f[4];
            apply.code = f[5];
            apply.img = f[6];
            apply.createTime = Long.parseLong(f[7]);
            applies.put(apply.applyId, apply);
        }
        for (int i = 1; seed.getProperty("main.notice." + i) != null; i++) {
            String[] f = seed.getProperty("main.notice." + i).split("\\|", -1);
            Notice notice = new Notice();
            notice.mobile = f[0];
            notice.applyType = Integer.parseInt(f[1]);
            notice.applyId = f[2];
            notice.typeName = f[3];
            notice.name = f[4];
            notice.note = f[5];
            notice.readStatus = Integer.parseInt(f[6]);
            notice.createTime = Long.parseLong(f[7]);
            notices.add(notice);
        }
        industryVersion = seed.getProperty("main.industry.version", "1");
        industries = new ArrayList<>();
        for (int i = 1; seed.getProperty("main.industry." + i) != null; i++) {
            industries.add(seed.getProperty("main.industry." + i));
        }
    }

    /**
     * Dashboard numbers of the logged-in account: its cards; this month's and today's online income and
     * offline cards as the record lists its tiles open sum them (the records the account sees); its
     * members and those expiring soon, as its customer list counts them.
     */
    static Map<String, Object> businessStat(Call call, String mobile) {
        BackendState.Account account = BackendState.accounts.get(mobile);
        Map<String, Object> data = new LinkedHashMap<>(stats.get(mobile));
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        String owner = account.isSaler ? account.parentMobile : mobile;
        Map<String, Object> monthSums = TicketEndpoints.sums(owner, seconds(month), seconds(month.plusMonths(1)) - 1);
        Map<String, Object> todaySums = TicketEndpoints.sums(owner, seconds(today), seconds(today.plusDays(1)) - 1);
        long members = 0;
        long expiring = 0;
        for (CustomerEndpoints.Customer c : CustomerEndpoints.customers.values()) {
            if (!c.probe && CustomerEndpoints.sees(mobile, c.owner)) {
                members++;
                expiring += c.etime >= CustomerEndpoints.now() && CustomerEndpoints.expiresSoon(c) ? 1 : 0;
            }
        }
        data.put("coupon", CustomerEndpoints.cards(mobile));
        data.put("month", monthSums.get("online_income"));
        data.put("today", todaySums.get("online_income"));
        data.put("offline_mcount", monthSums.get("offline_card"));
        data.put("offline_dcount", todaySums.get("offline_card"));
        data.put("ct_count", members);
        data.put("ct_ready_exp_count", expiring);
        data.put("user_name", account.userName);
        data.put("company", account.company);
        return ok(data);
    }

    /** The start of the day in epoch seconds. */
    private static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The account's Me-tab info; saler = its sub-account count, notice = its unread notices. */
    static Map<String, Object> proxy(Call call, String mobile) {
        BackendState.Account account = BackendState.accounts.get(mobile);
        Map<String, String> values = stats.get(mobile);
        int salers = 0;
        for (BackendState.Account other : BackendState.accounts.values()) {
            if (mobile.equals(other.parentMobile)) {
                salers++;
            }
        }
        int unread = 0;
        for (Notice notice : notices) {
            if (notice.mobile.equals(mobile) && notice.readStatus == 0) {
                unread++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_name", account.userName);
        data.put("proxy_no", account.proxyId);
        data.put("login_sms", account.loginSms ? 1 : 0);
        data.put("join_time", values.get("join_time"));
        data.put("area", values.get("area"));
        data.put("saler", String.valueOf(salers));
        data.put("note", values.get("note"));
        data.put("parent_mobile", account.parentMobile);
        data.put("finance", values.get("finance"));
        data.put("coupon", CustomerEndpoints.cards(mobile));
        data.put("notice", unread);
        data.put("company", account.company);
        data.put("proxy_id", account.proxyId);
        return ok(data);
    }

    /** start, limit: a page of the account's notices, newest first; count = all of them. */
    static Map<String, Object> noticeList(Call call, String mobile) {
        List<Notice> mine = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.mobile.equals(mobile)) {
                mine.add(0, notice);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Notice notice : page(mine, call)) {
            Apply apply = notice.applyType == 0 ? applies.get(notice.applyId) : null;
            Map<String, Object> application = notice.applyType == 1 ? TicketEndpoints.applies.get(notice.applyId) : null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("apply_id", notice.applyId);
            row.put("name", apply != null ? apply.name : notice.name);
            row.put("apply_type", notice.applyType);
            row.put("status", apply != null ? apply.status
                    : application != null ? TicketEndpoints.number(application, "status") : notice.status);
            row.put("read_status", notice.readStatus);
            row.put("mobile", apply != null ? apply.applicantMobile : "");
            row.put("note", notice.note);
            row.put("et_id", apply != null ? apply.etId : "");
            row.put("yun_id", "");
            row.put("type_name", notice.typeName);
            row.put("create_time", notice.createTime);
            row.put("company", apply != null ? apply.company : "");
            list.add(row);
        }
        return ok(map("count", mine.size(), "list", list));
    }

    /** apply_id: the transfer request sent to the logged-in account. */
    static Map<String, Object> applyDetail(Call call, String mobile) {
        Apply apply = applies.get(call.param("apply_id"));
        if (apply == null || !apply.mobile.equals(mobile)) {
            return fail(NO_SUCH_APPLY, "No such transfer request");
        }
        for (Notice notice : notices) {
            if (notice.applyType == 0 && notice.applyId.equals(apply.applyId)) {
                notice.readStatus = 1;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("apply_id", apply.applyId);
        data.put("create_time", apply.createTime);
        data.put("company", apply.company);
        data.put("et_id", apply.etId);
        data.put("name", apply.name);
        data.put("mobile", apply.applicantMobile);
        data.put("code", apply.code);
        data.put("img", apply.img);
        data.put("status", apply.status);
        data.put("update_time", apply.updateTime);
        data.put("update_user", apply.updateUser);
        return ok(data);
    }

    /** apply_id, status 1 (agree, with map_point/map_addr) or 2 (refuse): deals with an undealt request. */
    static Map<String, Object> applyDo(Call call, String mobile) {
        Apply apply = applies.get(call.param("apply_id"));
        if (apply == null || !apply.mobile.equals(mobile)) {
            return fail(NO_SUCH_APPLY, "No such transfer request");
        }
        String status = call.param("status");
        if (!status.equals("1") && !status.equals("2")) {
            return fail(LoginEndpoints.BAD_PARAMETER, "Unknown status: " + status);
        }
        if (apply.status != 0) {
            return fail(ALREADY_DEALT, "The request has already been dealt with");
        }
        apply.status = Integer.parseInt(status);
        apply.updateTime = System.currentTimeMillis() / 1000;
        apply.updateUser = BackendState.accounts.get(mobile).userName;
        return ok(null);
    }

    /** version: the industry list when the app's version differs, else only the version. */
    static Map<String, Object> industry(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", industryVersion);
        if (!industryVersion.equals(call.param("version"))) {
            List<Object> level1 = new ArrayList<>();
            List<Object> level2 = new ArrayList<>();
            for (String line : industries) {
                String[] f = line.split("\\|");
                level1.add(f[0]);
                Map<String, Object> group = new LinkedHashMap<>();
                for (int i = 1; i < f.length; i++) {
                    String[] kv = f[i].split("=", 2);
                    group.put(kv[0], kv[1]);
                }
                level2.add(group);
            }
            data.put("level1", level1);
            data.put("level2", level2);
        }
        return ok(data);
    }
}

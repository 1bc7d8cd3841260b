// Stand-in for the app's backend server (which can't be had): the customer area's calls (lists, detail, search, transfer,
// renewal, probes), at the path strings of src/main/res/values/strings.xml, with the parameters the app's customer requests
// send and the fields its models read (CustomerListModel/CustomerOrgModel, CustomerDetailsModel, CustomerMemberListModel,
// CustomerLogModel/CustomerLogResult, CustomerEtModel). Customers and card counts (each account's one balance) are
// seeded from seed.properties; transfers and renewals are records of TicketEndpoints.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.ok;
import static com.melverel.backend.BackendServer.page;

class CustomerEndpoints {

    static final int BAD_PARAMETER = 1002;
    static final int NO_SUCH_CUSTOMER = 2001;
    static final int NOT_ENOUGH_CARDS = 2002;
    static final long DAY = 86400L;
    /** A member whose service ends within this many days counts as "about to expire". */
    static final long EXPIRE_SOON_DAYS = 30;

    /** An organization (customer) of an agent. */
    static class Customer {
        String etId, owner, name, mobile, industry, location, desc, personName, idCode, idImg;
        long stime, etime, joinTime, opTime, yunCard, unusedYunCard;
        int members, status;
        boolean probe;
    }

    /** et_id -> customer */
    static final Map<String, Customer> customers = new ConcurrentHashMap<>();
    /** agent mobile -> cards (coupons) held: the account's one balance */
    static final Map<String, Long> cards = new ConcurrentHashMap<>();
    private static Properties seed = new Properties();

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/get_customers_list", loggedIn((call, mobile) -> list(call, mobile, false)));
        endpoints.put("/get_probe_list", loggedIn((call, mobile) -> list(call, mobile, true)));
        endpoints.put("/customer_detail", loggedIn(CustomerEndpoints::detail));
        endpoints.put("/search_customers_list", loggedIn(CustomerEndpoints::search));
        endpoints.put("/remark", loggedIn(CustomerEndpoints::remark));
        endpoints.put("/close_probe", loggedIn(CustomerEndpoints::closeProbe));
        endpoints.put("/upgrade_probe", loggedIn(CustomerEndpoints::upgradeProbe));
        endpoints.put("/coupon_sell", loggedIn(CustomerEndpoints::couponSell));
        endpoints.put("/customer_other_renew", loggedIn(CustomerEndpoints::renew));
    }

    /** Called by BackendState.reset with the seed. */
    static void reset(Properties seed) {
        CustomerEndpoints.seed = seed;
        customers.clear();
        cards.clear();
        long today = now() / DAY * DAY;
        for (String id : seed.getProperty("customers", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            String k = "customer." + id.trim() + ".";
            Customer c = new Customer();
            c.etId = id.trim();
            c.owner = seed.getProperty(k + "owner", "");
            c.name = seed.getProperty(k + "name", "");
            c.mobile = seed.getProperty(k + "mobile", "");
            c.industry = seed.getProperty(k + "industry", "");
            c.location = seed.getProperty(k + "location", "");
            c.desc = seed.getProperty(k + "desc", "");
            c.personName = seed.getProperty(k + "person_name", "");
            c.idCode = seed.getProperty(k + "id_code", "");
            c.idImg = seed.getProperty(k + "id_img", "");
            c.stime = today + DAY * Long.parseLong(seed.getProperty(k + "stime", "0"));
            c.etime = today + DAY * Long.parseLong(seed.getProperty(k + "etime", "365"));
            c.joinTime = c.stime;
            c.opTime = c.stime;
            c.yunCard = Long.parseLong(seed.getProperty(k + "yun_card", "0"));
            c.unusedYunCard = Long.parseLong(seed.getProperty(k + "unused_yun_card", "0"));
            c.members = Integer.parseInt(seed.getProperty(k + "members", "1"));
            c.status = Integer.parseInt(seed.getProperty(k + "status", "2"));
            c.probe = Boolean.parseBoolean(seed.getProperty(k + "probe", "false"));
            customers.put(c.etId, c);
        }
        for (String mobile : BackendState.accounts.keySet()) {
            cards.put(mobile, Long.parseLong(seed.getProperty("customer.cards." + mobile, "0")));
        }
    }

    /** The cards the agent holds now. */
    public static long cards(String mobile) {
        Long n = cards.get(mobile);
        return n == null ? 0 : n;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The customer when the agent may see it: its own, or one of its sub-accounts'. */
    static Customer visible(String mobile, String etId) {
        Customer c = customers.get(etId);
        return c != null && sees(mobile, c.owner) ? c : null;
    }

    static boolean sees(String mobile, String owner) {
        BackendState.Account account = BackendState.accounts.get(owner);
        return mobile.equals(owner) || account != null && mobile.equals(account.parentMobile);
    }

    /** uid: -1 every account, 0 the agent's own, else the account of that mobile or seeded <mobile>.user_id. */
    static boolean ofUid(String mobile, String owner, String uid) {
        if (uid.isEmpty() || "-1".equals(uid)) {
            return true;
        }
        if ("0".equals(uid)) {
            return mobile.equals(owner);
        }
        return owner.equals(uid) || uid.equals(seed.getProperty(owner + ".user_id"));
    }

    static boolean expiresSoon(Customer c) {
        return c.etime < now() + EXPIRE_SOON_DAYS * DAY;
    }

    /** start, limit, uid, type=expire: the page of the agent's members (or probes), newest operation first. */
    static Map<String, Object> list(Call call, String mobile, boolean probe) {
        boolean expire = "expire".equals(call.param("type"));
        List<Customer> rows = new ArrayList<>();
        long expired = 0, soon = 0, probes = 0, usedProbes = 0;
        for (Customer c : customers.values()) {
            if (!sees(mobile, c.owner) || !ofUid(mobile, c.owner, call.param("uid"))) {
                continue;
            }
            if (c.probe) {
                probes++;
                usedProbes += c.status == 1 ? 1 : 0;
            } else if (c.etime < now()) {
                expired++;
            } else if (expiresSoon(c)) {
                soon++;
            }
            if (c.probe == probe && (!expire || expiresSoon(c))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong((Customer c) -> -c.opTime).thenComparing(c -> c.etId));
        List<Object> list = new ArrayList<>();
        for (Customer c : page(rows, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("proxy_user_id", BackendState.accounts.get(c.owner).proxyId);
            row.put("et_id", c.etId);
            row.put("join_time", c.joinTime);
            row.put("office_stime", c.stime);
            row.put("office_etime", c.etime);
            row.put("update_time", c.opTime);
            row.put("op_time", c.opTime);
            row.put("name", c.name);
            row.put("is_expire", c.etime < now() ? 2 : 1);
            row.put("user_name", BackendState.accounts.get(c.owner).userName);
            list.add(row);
        }
        return ok(map("count", rows.size(), "expire_count", expired, "not_expire_count", soon,
                "probe_count", probes, "use_probe_count", usedProbes, "list", list));
    }

    /** t, et_id, is_probe: the customer's detail. */
    static Map<String, Object> detail(Call call, String mobile) {
        Customer c = visible(mobile, call.param("et_id"));
        if (c == null) {
            return fail(NO_SUCH_CUSTOMER, "No such customer");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("et_id", c.etId);
        data.put("name", c.name);
        data.put("stime", c.stime);
        data.put("etime", c.etime);
        data.put("yun_name_str", BackendState.accounts.get(c.owner).userName);
        data.put("mobile", c.mobile);
        data.put("income", TicketEndpoints.income(TicketEndpoints.mainAccount(call).mobile, c.etId));
        data.put("yun_card", c.yunCard);
        data.put("unused_yun_card", c.unusedYunCard);
        data.put("industry", c.industry);
        data.put("desc", c.desc);
        data.put("location", c.location);
        data.put("person_name", c.personName);
        data.put("id_code", c.idCode);
        data.put("id_img", c.idImg);
        data.put("members", String.valueOf(c.members));
        data.put("status", c.status);
        return ok(data);
    }

    /** search, start, limit: the agent's customers whose name, et_id or mobile holds the keyword. */
    static Map<String, Object> search(Call call, String mobile) {
        String keyword = call.param("search").toLowerCase();
        List<Customer> rows = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (sees(mobile, c.owner) && !keyword.isEmpty() && (c.name.toLowerCase().contains(keyword)
                    || c.etId.toLowerCase().contains(keyword) || c.mobile.contains(keyword))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing(c -> c.etId));
        List<Object> list = new ArrayList<>();
        for (Customer c : page(rows, call)) {
            BackendState.Account owner = BackendState.accounts.get(c.owner);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", c.name);
            row.put("et_id", c.etId);
            row.put("user_name", owner.userName);
            row.put("proxy_user_id", owner.proxyId);
            row.put("yun_id", c.etId);
            row.put("mobile", c.mobile);
            row.put("company_id_card_no", c.idCode);
            row.put("descript", c.desc);
            row.put("yun_name", owner.userName);
            list.add(row);
        }
        return ok(map("count", rows.size(), "is_owner", true, "list", list));
    }

    /** t, et_id, remark?, location?, industry?, person_name?, id_code?, id_img?: changes the fields sent. */
    static Map<String, Object> remark(Call call, String mobile) {
        Customer c = visible(mobile, call.param("et_id"));
        if (c == null) {
            return fail(NO_SUCH_CUSTOMER, "No such customer");
        }
        if (call.params.containsKey("remark")) {
            c.desc = call.param("remark");
        }
        if (call.params.containsKey("location")) {
            c.location = call.param("location");
        }
        if (!call.param("industry").isEmpty()) {
            c.industry = industryName(call.param("industry"));
        }
        if (call.params.containsKey("person_name")) {
            c.personName = call.param("person_name");
            c.idCode = call.param("id_code");
        }
        if (call.params.containsKey("id_img")) {
            c.idImg = call.param("id_img");
        }
        c.opTime = now();
        return ok(null);
    }

    /** The name of the industry list's category with the code (the detail shows the name), else the value sent. */
    static String industryName(String code) {
        for (String line : MainEndpoints.industries) {
            for (String pair : line.split("\\|")) {
                if (pair.startsWith(code + "=")) {
                    return pair.substring(code.length() + 1);
                }
            }
        }
        return code;
    }

    /** et_id: ends a probe customer's trial (status 0). */
    static Map<String, Object> closeProbe(Call call, String mobile) {
        Customer c = visible(mobile, call.param("et_id"));
        if (c == null || !c.probe) {
            return fail(NO_SUCH_CUSTOMER, "No such probe customer");
        }
        c.status = 0;
        c.opTime = now();
        return ok(map("et_id", c.etId));
    }

    /** et_id, member (1 all members, 0 one): makes a probe customer a member for a year, taking a card per member. */
    static Map<String, Object> upgradeProbe(Call call, String mobile) {
        Customer c = visible(mobile, call.param("et_id"));
        if (c == null || !c.probe) {
            return fail(NO_SUCH_CUSTOMER, "No such probe customer");
        }
        long need = "1".equals(call.param("member")) ? c.members : 1;
        if (!take(mobile, need)) {
            return fail(NOT_ENOUGH_CARDS, "Not enough cards");
        }
        c.members = (int) need;
        c.probe = false;
        c.status = 2;
        c.stime = now();
        c.etime = now() + 365 * DAY;
        c.opTime = now();
        return ok(null);
    }

    /** num, remark, et_id, user_id?, map_point, map_addr (+ agent, agent_no, network): gives num cards to the customer. */
    static Map<String, Object> couponSell(Call call, String mobile) {
        Customer c = visible(mobile, call.param("et_id"));
        if (c == null) {
            return fail(NO_SUCH_CUSTOMER, "No such customer");
        }
        long num = number(call.param("num"));
        if (num <= 0) {
            return fail(BAD_PARAMETER, "The number of cards must be positive");
        }
        if (!take(mobile, num)) {
            return fail(NOT_ENOUGH_CARDS, "Not enough cards");
        }
        c.yunCard += num;
        c.unusedYunCard += num;
        c.opTime = now();
        return ok(map("log_id", log("transfer", mobile, c, num, call)));
    }

    /** id (et_id), num (years), map_point, map_addr: extends the customer's service, a card a year. */
    static Map<String, Object> renew(Call call, String mobile) {
        Customer c = visible(mobile, call.param("id"));
        if (c == null) {
            return fail(NO_SUCH_CUSTOMER, "No such customer");
        }
        long years = number(call.param("num"));
        if (years <= 0) {
            return fail(BAD_PARAMETER, "The number of years must be positive");
        }
        if (!take(mobile, years)) {
            return fail(NOT_ENOUGH_CARDS, "Not enough cards");
        }
        c.etime = Math.max(c.etime, now()) + years * 365 * DAY;
        c.opTime = now();
        return ok(map("name", c.name, "log_id", log("renew", mobile, c, years, call)));
    }

    static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Takes n cards from the agent when it holds that many. */
    static synchronized boolean take(String mobile, long n) {
        long held = cards(mobile);
        if (n > held) {
            return false;
        }
        cards.put(mobile, held - n);
        return true;
    }

    /**
     * Records the transfer (log_type 9) or renewal (8) of num cards for the customer as a record of the
     * caller's main account (made by the sub-account pid, if the caller is one); returns its log_id.
     */
    static String log(String type, String mobile, Customer c, long num, Call call) {
        BackendState.Account account = BackendState.accounts.get(mobile);
        return String.valueOf(TicketEndpoints.addRecord(account.isSaler ? account.parentMobile : mobile, map(
                "log_type", "renew".equals(type) ? 8 : 9, "op", type, "et_id", c.etId, "name", c.name, "company", c.name,
                "no", num, "num", num, "note", call.param("remark"),
                "pid", TicketEndpoints.pid(account), "to_mobile", c.mobile,
                "to_uid_str", c.name, "map_point", call.param("map_point"), "map_addr", call.param("map_addr"),
                "agent", call.param("agent"), "agent_no", call.param("agent_no"), "network", call.param("network"))));
    }
}

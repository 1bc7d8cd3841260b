/*
 * Test helpers that act on CustomerEndpoints' static state directly: addCustomers writes customers
 * into its customers map by etId, and the readers return single fields of a stored customer, so a
 * test can check what the endpoints saved or changed.
 */
package com.melverel.backend;

/** Test data for the customer tests: more customers than the seed has, and the backend's card counts. */
public final class CustomerTestData {

    private CustomerTestData() {
    }

    /** Adds n members of the agent (T001..), older than the seeded ones. */
    public static void addCustomers(String owner, int n) {
        for (int i = 1; i <= n; i++) {
            CustomerEndpoints.Customer c = new CustomerEndpoints.Customer();
            // Ids have three digits: 1 gives T001 and 12 gives T012; putting the same id again
            // replaces that customer rather than adding one.
            c.etId = String.format("T%03d", i);
            c.owner = owner;
            c.name = "Test Org " + i;
            // The chained assignment sets all seven text fields to the same empty string.
            c.mobile = c.industry = c.location = c.desc = c.personName = c.idCode = c.idImg = "";
            // The start, join and last-operation times rise with i, so T002 is newer than T001.
            c.stime = c.joinTime = c.opTime = 1000 + i;
            // The end time is 365 DAY units after now(), so the added customers have not expired.
            c.etime = CustomerEndpoints.now() + 365 * CustomerEndpoints.DAY;
            c.members = 1;
            c.status = 2;
            CustomerEndpoints.customers.put(c.etId, c);
        }
    }

    public static long cards(String mobile) {
        return CustomerEndpoints.cards(mobile);
    }

    public static long etime(String etId) {
        return CustomerEndpoints.customers.get(etId).etime;
    }

    public static String desc(String etId) {
        return CustomerEndpoints.customers.get(etId).desc;
    }

    public static String location(String etId) {
        return CustomerEndpoints.customers.get(etId).location;
    }

    public static String industry(String etId) {
        return CustomerEndpoints.customers.get(etId).industry;
    }

    /** person_name|id_code|id_img as saved. */
    public static String identity(String etId) {
        CustomerEndpoints.Customer c = CustomerEndpoints.customers.get(etId);
        return c.personName + "|" + c.idCode + "|" + c.idImg;
    }

    public static boolean isProbe(String etId) {
        return CustomerEndpoints.customers.get(etId).probe;
    }

    public static int status(String etId) {
        return CustomerEndpoints.customers.get(etId).status;
    }

    public static long yunCard(String etId) {
        return CustomerEndpoints.customers.get(etId).yunCard;
    }
}

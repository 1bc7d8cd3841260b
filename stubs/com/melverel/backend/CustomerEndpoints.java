// Stand-in for the app's backend server (which can't be had): the customer area's calls (lists, detail, search, transfer, renewal, probes).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class CustomerEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

// Stand-in for the app's backend server (which can't be had): the ticket area's calls (records, details, opening, applications, categories).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class TicketEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

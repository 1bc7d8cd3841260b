// Stand-in for the app's backend server (which can't be had): the sub-account area's calls.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class SubAccountEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

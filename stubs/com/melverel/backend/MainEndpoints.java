// Stand-in for the app's backend server (which can't be had): the main window's calls (dashboard, Me tab, notices, transfer requests, job-param sync).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class MainEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

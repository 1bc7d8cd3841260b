// Stand-in for the app's backend server (which can't be had): the settings area's calls (login log, logout, feedback, upgrade).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class SettingEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

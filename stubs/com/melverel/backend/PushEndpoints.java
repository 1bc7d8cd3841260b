// Stand-in for the app's backend server (which can't be had): the push server's calls (im_sign, yun_signin, the long poll).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class PushEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

// Stand-in for the app's backend server (which can't be had): the upload server's calls (resumable check, chunks).
package com.melverel.backend;

import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

class UploadEndpoints {

    static void register(Map<String, Endpoint> endpoints) {
    }
}

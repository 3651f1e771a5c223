// Part of the replacement server (see ReplacementServer): the endpoints of the app shell (com.zaldenix.concept2, core).
package com.zaldenix.stubserver;

final class AppEndpoints {
    private AppEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

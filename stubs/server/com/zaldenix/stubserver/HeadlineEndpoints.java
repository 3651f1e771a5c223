// Part of the replacement server (see ReplacementServer): the endpoints of the headlines library.
package com.zaldenix.stubserver;

final class HeadlineEndpoints {
    private HeadlineEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

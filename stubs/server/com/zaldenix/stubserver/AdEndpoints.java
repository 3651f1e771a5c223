// Part of the replacement server (see ReplacementServer): the endpoints of the ad aggregation SDK's config and ad server.
package com.zaldenix.stubserver;

final class AdEndpoints {
    private AdEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

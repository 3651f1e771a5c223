// Part of the replacement server (see ReplacementServer): the endpoints of the native ad SDK's ad server.
package com.zaldenix.stubserver;

final class NativeAdEndpoints {
    private NativeAdEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

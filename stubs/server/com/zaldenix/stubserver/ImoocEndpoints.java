// Part of the replacement server (see ReplacementServer): the endpoints of the micro-course library.
package com.zaldenix.stubserver;

final class ImoocEndpoints {
    private ImoocEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

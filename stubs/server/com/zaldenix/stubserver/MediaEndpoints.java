// Part of the replacement server (see ReplacementServer): the endpoints of speech evaluation, push and share.
package com.zaldenix.stubserver;

final class MediaEndpoints {
    private MediaEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

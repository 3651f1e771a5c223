// Part of the replacement server (see ReplacementServer): the endpoints of the personal home library.
package com.zaldenix.stubserver;

final class PersonalEndpoints {
    private PersonalEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

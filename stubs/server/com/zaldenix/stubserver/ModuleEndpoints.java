// Part of the replacement server (see ReplacementServer): the endpoints of the modules (user sign-in, favourites, downloads, dubbing, tests, films).
package com.zaldenix.stubserver;

final class ModuleEndpoints {
    private ModuleEndpoints() {
    }

    static void register(ReplacementServer server) {
    }
}

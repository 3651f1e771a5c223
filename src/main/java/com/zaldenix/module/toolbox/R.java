package com.zaldenix.module.toolbox;

public final class R {
    private R() {}
}

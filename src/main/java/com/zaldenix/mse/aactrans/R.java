package com.zaldenix.mse.aactrans;

public final class R {
    private R() {
    }
}

package com.zaldenix.mse.wavtrans;

public final class R {
    //无法实例化
    private R() {
    }

}

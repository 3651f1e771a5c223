package com.zaldenix.imooclib;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits, running the main looper, until the replacement server's answers have arrived. */
public final class Await {

    private Await() {
    }

    /**
     * At most 200 rounds of 50 ms, about 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted during the final sleep. A condition still false then
        // fails the test, unlike a silent timeout.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Drives SetPushPresenter against the replacement server. Each test attaches a view that records
 * either the success token or an error flag, sends a token with fixed user and app data, and polls
 * the main looper until one callback arrives. One test then inspects the last request the server
 * got, and the other expects the error callback for an empty token.
 */
package com.zaldenix.pushlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldenix.pushlib.api.SetPushMvpView;
import com.zaldenix.pushlib.api.SetPushPresenter;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Uploads the push token to the ai server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetPushPresenterTest {
    /**
     * Stays null until setPushSuccess runs; JUnit builds a fresh instance per test, so neither
     * field carries over between tests.
     */
    private String saved;
    private boolean failed;

    /**
     * Runs once for the whole class, before any test sends a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private void upload(String token) throws InterruptedException {
        SetPushPresenter presenter = new SetPushPresenter();
        presenter.attachView(new SetPushMvpView() {
            public void setPushSuccess(String t) {
                saved = t;
            }

            public void setPushError() {
                failed = true;
            }
        });
        presenter.setTokenData(42, token, 1, "oppo", "key1", "secret1", "com.zaldenix.concept2", "android");
        // Waits up to 100 rounds of 50 ms, about 5 seconds. Idling the main looper runs the
        // callbacks posted to it. A timeout simply ends the loop and leaves the assertions to
        // fail.
        for (int i = 0; i < 100 && saved == null && !failed; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tokenIsStored() throws Exception {
        upload("tok-123");
        assertEquals("tok-123", saved);
        List<ReplacementServer.Request> got = ReplacementServer.start().received();
        // The last request received is taken to be this test's upload.
        ReplacementServer.Request last = got.get(got.size() - 1);
        assertEquals("/management/androidtoken.jsp", last.path);
        // The 42 passed as the first argument of setTokenData arrives as the text "42".
        assertEquals("42", last.param("userId"));
        assertEquals("oppo", last.param("fromapp"));
    }

    @Test
    public void emptyTokenIsRefused() throws Exception {
        upload("");
        assertTrue(failed);
    }
}

/*
 * Tests AVPresenter's like toggling with a view built by java.lang.reflect.Proxy. The proxy's
 * handler stores the last onLikeInfoUpdated arguments in likeInfo, returns the application for
 * getContext, and returns null for every other call. giveFive requests go to the replacement
 * server. awaitLikeInfo then advances the main looper until the reported count matches, after
 * which the test checks HLDBManager's local record for the user and lesson.
 */
package com.zaldenix.headlinelibrary.ui.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Likes of a lesson through the server: agreeing counts the user in and marks the lesson as
 * liked here; taking it back undoes both.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AVPresenterTest {
    /** The last onLikeInfoUpdated: myAgree and agreeCount. */
    private String[] likeInfo;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void setUp() {
        CommonVars.domain = "concept2.test";
        HLDBManager.init(RuntimeEnvironment.getApplication());
    }

    private AVPresenter<AVMvpView> presenter() {
        AVMvpView view = (AVMvpView) Proxy.newProxyInstance(AVMvpView.class.getClassLoader(),
                new Class<?>[]{AVMvpView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLikeInfoUpdated")) {
                        likeInfo = new String[]{(String) args[1], (String) args[2]};
                    } else if (method.getName().equals("getContext")) {
                        return RuntimeEnvironment.getApplication();
                    }
                    return null;
                });
        AVPresenter<AVMvpView> presenter = new AVPresenter<>();
        presenter.attachView(view);
        return presenter;
    }

    private void awaitLikeInfo(String myAgree, String agreeCount) throws InterruptedException {
        // Waits on the count only, for at most 500 passes of 10 ms each. Afterwards both values
        // are compared together. If nothing arrives in time, the comparison fails against null.
        for (int i = 0; i < 500 && (likeInfo == null || !likeInfo[1].equals(agreeCount)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertArrayEquals(new String[]{myAgree, agreeCount}, likeInfo);
    }

    @Test
    public void agreeingCountsTheUserAndTakingItBackUndoesIt() throws Exception {
        Headline headline = new Headline();
        headline.id = "1001";
        headline.type = "voa";
        AVPresenter<AVMvpView> presenter = presenter();

        // User 5 agrees, so the server reports myAgree "1" and count "1", and the lesson is stored
        // as liked by that user.
        presenter.giveFive(headline, "agree", 5);
        awaitLikeInfo("1", "1");
        assertTrue(HLDBManager.getInstance().isClickZAN("5", "1001"));

        // The same user sends "unagree", which brings both values back to "0" and removes the
        // local mark.
        presenter.giveFive(headline, "unagree", 5);
        awaitLikeInfo("0", "0");
        assertFalse(HLDBManager.getInstance().isClickZAN("5", "1001"));
    }
}

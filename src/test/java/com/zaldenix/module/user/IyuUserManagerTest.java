/*
 * Checks the user manager's login state and which changes it announces on the default EventBus.
 * Before each test the test subscribes to login, logout and user info update events and records
 * them in order in events. After each test it unsubscribes and calls logout(false) on the shared
 * singleton.
 */
package com.zaldenix.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IyuUserManagerTest {
    private final List<Object> events = new ArrayList<>();
    /**
     * The same singleton serves every test, so tearDown must log out of it.
     */
    private final IyuUserManager manager = IyuUserManager.getInstance();

    @Subscribe
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UserInfoUpdateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        manager.logout(false);
    }

    /**
     * Every user built here starts with 10 credits, which the credit test relies on.
     */
    private static User user(int uid, String vipStatus) {
        User user = new User();
        user.uid = uid;
        user.name = "learner";
        user.vipStatus = vipStatus;
        user.credit = 10;
        return user;
    }

    @Test
    public void loginThenLogoutTellsWhoCameAndLeft() {
        User user = user(1001, "1");
        manager.setCurrentUser(user);
        assertTrue(manager.checkUserLogin());
        assertEquals(1001, manager.getUserId());
        assertTrue(manager.isVip());
        assertSame(user, ((LoginEvent) events.get(0)).user);

        // The second logout posts nothing: only two events, the login and one logout, are
        // recorded.
        manager.logout();
        manager.logout();
        assertFalse(manager.checkUserLogin());
        assertEquals(0, manager.getUserId());
        // Once logged out, the id reads 0 and the VIP status reads "0".
        assertEquals("0", manager.getVipStatus());
        assertEquals(2, events.size());
        assertSame(user, ((LogoutEvent) events.get(1)).user);
    }

    @Test
    public void creditUpdatesPostOnlyOnChangeAndOnlyWhenLoggedIn() {
        // No user is logged in, so the credit change posts no event.
        manager.addUserCredit(5);
        assertTrue(events.isEmpty());

        // With false no login event is posted; setting credit to the same 10 and adding 0 post
        // nothing either.
        manager.setCurrentUser(user(1001, "0"), false);
        manager.updateUserCredit(10);
        manager.addUserCredit(0);
        assertTrue(events.isEmpty());

        // 10 − 3 = 7, then set to 20: two real changes and two events, and the second one has
        // creditChange set.
        manager.addUserCredit(-3);
        manager.updateUserCredit(20);
        assertEquals(20, manager.getCurrentUser().credit);
        assertEquals(2, events.size());
        assertTrue(((UserInfoUpdateEvent) events.get(1)).creditChange);
    }
}

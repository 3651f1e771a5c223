/*
 * Keeps the logged-in user as one in-memory User, held by a single shared instance through which
 * the rest of the app reads and changes it. Getters fall back to fixed defaults when nobody is
 * logged in: uid 0 or a caller-given value, an empty name, and vip status "0". Each setter
 * replaces or edits the cached user and, unless told not to, posts an EventBus event: LoginEvent,
 * UserChangedEvent, LogoutEvent, or a UserInfoUpdateEvent whose flags say which fields moved.
 * Field edits change the cached object in place, so anyone holding the reference from
 * getCurrentUser sees them.
 */
package com.zaldenix.module.user;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息本地缓存管理类，不具备任何操作数据的功能，只做变量缓存
 * <p>
 * 注意：所有改变User的操作务必统一收敛，统一调用本类进行操作
 */
public class IyuUserManager {
    /**
     * Created eagerly when the class loads; with the private constructor below, this is the only
     * instance.
     */
    private static final IyuUserManager sInstance = new IyuUserManager();

    public static IyuUserManager getInstance() {
        return sInstance;
    }

    private IyuUserManager() {
    }

    /**
     * Null means logged out; every getter and updater below checks it before touching the user.
     */
    private User mCurrentUser;

    public boolean isVip() {
        // Delegates to User.isVip, giving false when logged out.
        return mCurrentUser != null && mCurrentUser.isVip();
    }

    /**
     *
     * @return String 如果不存在直接返回为"0"主要由于直接使用会出现NPE，所以直接给出一个结果
     */
    public String getVipStatus() {
        return mCurrentUser != null ? mCurrentUser.vipStatus : "0";
    }

    public boolean checkUserLogin() {
        // Only existence is checked; a cached user counts as logged in whatever its isTemp flag
        // says.
        return mCurrentUser != null;
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public int getUserId() {
        return getUserIdWithDefault(0);
    }

    /**
     * Lets callers pick the logged-out value: getUserIdWithDefault(-1) yields -1 with no user,
     * while getUserId yields 0.
     */
    public int getUserIdWithDefault(int defaultValue) {
        return checkUserLogin() ? mCurrentUser.uid : defaultValue;
    }

    public String getUsername() {
        // Returns an empty string, not null, when logged out.
        return checkUserLogin() ? mCurrentUser.name : "";
    }

    public void setCurrentUser(User currentUser) {
        setCurrentUser(currentUser, true);
    }

    /**
     * 改变CurrentUser
     *
     * @param currentUser currentUser
     * @param notify      是否需要广播
     */
    public void setCurrentUser(User currentUser, boolean notify) {
        // There is no null check: passing null clears the user and, with notify true, still posts
        // a LoginEvent carrying null.
        mCurrentUser = currentUser;
        if (notify) {
            EventBus.getDefault().post(new LoginEvent(mCurrentUser));
        }
    }

    /**
     * change used current user
     *
     * @param currentUser currentUser
     */
    public void changeCurrentUser(User currentUser) {
        changeCurrentUser(currentUser, true);
    }

    public void changeCurrentUser(User user, boolean notify) {
        // Same assignment as setCurrentUser; only the event type differs, so subscribers can tell
        // an account switch from a login.
        mCurrentUser = user;
        if (notify) {
            EventBus.getDefault().post(new UserChangedEvent(mCurrentUser));
        }
    }

    public void updateUser(User user) {
        updateUser(user, true);
    }

    public void updateUser(User user, boolean image) {
        // A replacement user is dropped while nobody is logged in, so this cannot be used to log
        // in.
        if (null != mCurrentUser) {
            mCurrentUser = user;
            // Marks VIP, credit, amount and money as all changed, since the whole object was
            // swapped; only the image-refresh flag comes from the caller, and the one-argument
            // overload passes true.
            final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                    .Builder()
                    .setNeedRefreshImage(image)
                    .setVipChange(true)
                    .setCreditChange(true)
                    .setAmountChange(true)
                    .setMoneyChange(true)
                    .build();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 当用户开通VIP成功后需要刷新本地VIP相关信息
     *
     * @param vipStatus     vip 类型
     * @param vipExpireTime vip 到期时间
     */
    public void updateUserVIP(String vipStatus, long vipExpireTime) {
        updateUserVIP(vipStatus, vipExpireTime, true);
    }

    /**
     * 当用户开通VIP成功后需要刷新本地VIP相关信息
     *
     * @param vipStatus     vip 类型
     * @param vipExpireTime vip 到期时间
     * @param notify        notify
     */
    public void updateUserVIP(String vipStatus, long vipExpireTime, boolean notify) {
        // When logged out nothing is written and no event is posted.
        if (mCurrentUser != null) {
            mCurrentUser.vipStatus = vipStatus;
            mCurrentUser.vipExpireTime = vipExpireTime;
            if (notify) {
                final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                        .Builder()
                        .setVipChange(true)
                        .build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void updateUserAmount(int amount) {
        updateUserAmount(amount, true);
    }

    public void updateUserAmount(int amount, boolean notify) {
        if (mCurrentUser != null) {
            // Written and announced even if the value is unchanged, unlike money, credit and name
            // below, which post only on a real change.
            mCurrentUser.iyubiAmount = amount;
            if (notify) {
                final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                        .Builder()
                        .setAmountChange(true)
                        .build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void updateUserMoney(int money) {
        updateUserMoney(money, true);
    }

    public void updateUserMoney(int money, boolean notify) {
        if (mCurrentUser != null) {
            // Equal values skip both the write and the event, so repeated identical updates stay
            // silent.
            if (mCurrentUser.money != money) {
                mCurrentUser.money = money;
                if (notify) {
                    final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                            .Builder()
                            .setMoneyChange(true)
                            .build();
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    public void addUserCredit(int credit) {
        addUserCredit(credit, true);
    }

    public void addUserCredit(int credit, boolean notify) {
        if (mCurrentUser != null) {
            // A zero delta is ignored; otherwise the delta is added, e.g. credit 120 plus -20
            // gives 100, with ordinary int wrap-around on overflow.
            if (credit != 0) {
                mCurrentUser.credit += credit;
                if (notify) {
                    final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                            .Builder()
                            .setCreditChange(true)
                            .build();
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    public void updateUserCredit(int credit) {
        updateUserCredit(credit, true);
    }

    public void updateUserCredit(int credit, boolean notify) {
        if (mCurrentUser != null) {
            // Sets an absolute value, unlike addUserCredit which adds a delta; no event when it
            // already matches.
            if (mCurrentUser.credit != credit) {
                mCurrentUser.credit = credit;

                if (notify) {
                    final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                            .Builder()
                            .setCreditChange(true)
                            .build();
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    public void updateUserName(String username) {
        updateUserName(username, true);
    }

    /**
     * @param username username
     * @param notify   notify when username update changed.
     */
    public void updateUserName(String username, boolean notify) {
        if (mCurrentUser != null) {
            // Compares with the cached name first, so an unchanged name posts nothing.
            if (!mCurrentUser.name.equals(username)) {
                mCurrentUser.name = username;
                if (notify) {
                    // Built with no setters, so every flag is false; subscribers learn only that
                    // something about the user changed.
                    final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                            .Builder()
                            .build();

                    EventBus.getDefault().post(event);
                }
            }
        }
    }


    public void updateUserNickname(String nickname) {
        updateUserNickname(nickname, true);
    }

    public void updateUserNickname(String nickname, boolean notify) {
        if (mCurrentUser != null) {
            // Same pattern as updateUserName: posts only when the nickname really differs, with an
            // all-false event.
            if (!mCurrentUser.nickname.equals(nickname)) {
                mCurrentUser.nickname = nickname;
                if (notify) {
                    final UserInfoUpdateEvent event = new UserInfoUpdateEvent
                            .Builder()
                            .build();

                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    public void logout() {
        logout(true);
    }

    public void logout(boolean notify) {
        if (mCurrentUser != null) {
            // The old reference is kept so the LogoutEvent can still carry who logged out after
            // the field is cleared.
            User orgUser = mCurrentUser;
            mCurrentUser = null;
            // notify only decides whether the event is posted. Nothing is posted if nobody was
            // logged in.
            if (notify) {
                EventBus.getDefault().post(new LogoutEvent(orgUser));
            }
        }
    }

}

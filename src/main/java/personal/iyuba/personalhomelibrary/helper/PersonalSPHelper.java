/*
 * Process-wide singleton over the private SharedPreferences file named by PREF_NAME. It stores
 * message read times, the current user's id, name and VIP flag, a main path and the main
 * background setting. init must run before getInstance, or getInstance throws a
 * NullPointerException. Every write goes through apply, so the disk write is asynchronous while
 * later reads already see the new value. The background setting is kept as a JSON string, and a
 * built-in drawable is used when none is stored.
 */
package personal.iyuba.personalhomelibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaldenix.module.toolbox.GsonUtils;

import personal.zaldenix.personalhomelibrary.data.model.MainBgInfo;
import personal.iyuba.presonalhomelibrary.R;

public class PersonalSPHelper {
    private static final String PREF_NAME = "push_series_info";
    private static PersonalSPHelper sInstance;

    private final SharedPreferences mPref;

    /**
     * Only the first call creates the instance; later calls are ignored even when they pass a
     * different Context.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new PersonalSPHelper(context);
        }
    }

    public static PersonalSPHelper getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("not init");
        }

        return sInstance;
    }

    private PersonalSPHelper(Context context) {
        this.mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putSystemMessageTime(long time) {
        mPref.edit().putLong("system_message", time).apply();
    }

    /**
     * Returns 0 when no time has been stored yet.
     */
    public long getSystemMessageTime() {
        return mPref.getLong("system_message", 0);
    }

    /**
     * The key is the group id as a decimal string, so group 42 is stored under "42", in the same
     * namespace as the named keys.
     */
    public void putGroupMessageTime(long time, int groupId) {
        mPref.edit().putLong(String.valueOf(groupId), time).apply();
    }

    public long getGroupMessageTime(int groupId) {
        return mPref.getLong(String.valueOf(groupId), 0);
    }

    public void putUserId(int uid) {
        mPref.edit().putInt("test_uid", uid).apply();
    }

    public int getUserId() {
        return mPref.getInt("test_uid", 0);
    }

    public void putUserName(String userName) {
        mPref.edit().putString("test_u_name", userName).apply();
    }

    public String getUserName() {
        return mPref.getString("test_u_name", "");
    }

    public void putViP(String vip) {
        mPref.edit().putString("vip_statues", vip).apply();
    }

    /**
     * Defaults to the string "0" when no VIP status has been stored.
     */
    public String getVip() {
        return mPref.getString("vip_statues", "0");
    }

    /**
     * Writes all three user values through one editor, so they are applied together as a single
     * change.
     */
    public void putUser(int uid, String userName, String vip) {
        mPref.edit()
                .putInt("test_uid", uid)
                .putString("test_u_name", userName)
                .putString("vip_statues", vip)
                .apply();
    }

    public void putMainPath(String path) {
        mPref.edit().putString("main_path", path).apply();
    }

    public String getMainPath() {
        return mPref.getString("main_path", "");
    }


    /**
     * With nothing stored, this returns a MainBgInfo of type "resource" whose value is the
     * drawable's resource id written as a string; it does not store that default.
     */
    public MainBgInfo getMainBgInfo() {
        String info = mPref.getString("main_bg_info", "");
        if (!TextUtils.isEmpty(info)) {
            return GsonUtils.toObject(info, MainBgInfo.class);
        } else {
            return new MainBgInfo("resource", String.valueOf(R.drawable.personal_bg_main_school_9));
        }
    }

    public void putMainBgInfo(MainBgInfo info) {
        mPref.edit().putString("main_bg_info", GsonUtils.toJson(info, MainBgInfo.class)).apply();
    }

}

/*
 * Static entry point a host app uses to set up the library. init opens the local database through
 * HLDBManager and prepares PersonalSPHelper. The setters copy options into the static fields of
 * PersonalHomeManager, where the rest of the library reads them. HLDBManager.getInstance() throws
 * until init has run. setMainPath and setSaveUserinfo also go through the PersonalSPHelper
 * instance that init prepares.
 */
package personal.zaldenix.personalhomelibrary;

import android.content.Context;

import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;

@SuppressWarnings("unused")
public class PersonalHome {

    public static void init(Context context) {
        // HLDBManager.init keeps the first instance it builds and ignores later contexts, so
        // calling this again does not reopen the database.
        HLDBManager.init(context);
        PersonalSPHelper.init(context);
    }

    public static void init(Context context, String appId, String appName) {
        init(context);
        // Runs the plain init first, then overwrites the default app id and name held in
        // PersonalHomeManager.
        setAppInfo(appId, appName);
    }


    /**
     * 设置debug模式，默认关闭
     */
    public static void setDebug(boolean debug) {
        PersonalHomeManager.debug = debug;
    }

    public static void setIsCompress(boolean isCompress){
        PersonalHomeManager.isCompress = isCompress;
    }

    /**
     * 设置是否允许编辑昵称，默认允许
     */
    public static void setEnableEditNickname(boolean enableEditNickname) {
        PersonalHomeManager.enableEditNickname = enableEditNickname;
    }


    /**
     * 设置appId和appName
     */
    public static void setAppInfo(String appId, String appName) {
        PersonalHomeManager.appId = appId;
        PersonalHomeManager.appName = appName;
    }

    public static void setCategoryType(String type) {
        PersonalHomeManager.categoryType = type;
    }

    /**
     * 设置是否允许分享，默认允许分享
     */
    public static void setEnableShare(boolean enableShare) {
        PersonalHomeManager.enableShare = enableShare;
    }

    /**
     * 传入主界面的路径，并保存
     */
    public static void setMainPath(String mainPath) {
        // The path is set both in the static field for this process and in PersonalSPHelper
        // storage. Setting them together keeps the two equal.
        PersonalHomeManager.mainActivityPath = mainPath;
        PersonalSPHelper.getInstance().putMainPath(mainPath);
    }

    /**
     * 保存用户信息
     */
    public static void setSaveUserinfo(int userId, String username, String vipStatus) {
        // Only stores through PersonalSPHelper; no field of PersonalHomeManager changes.
        PersonalSPHelper.getInstance().putUser(userId, username, vipStatus);
    }

    /**
     * 设置FileProvider中的authority
     */
    public static void setFileProviderAuthority(String authority) {
        PersonalHomeManager.fileProviderAuthority = authority;
    }

    /**
     * 设置举报QQ
     */
    public static void setTipOffQQ(String qq) {
        PersonalHomeManager.tipOffQQ = qq;
    }

}

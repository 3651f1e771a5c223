/*
 * Holds library-wide settings as mutable static fields with defaults. PersonalHome setters
 * overwrite them, and readers in the same process see the latest value.
 */
package personal.zaldenix.personalhomelibrary;

public class PersonalHomeManager {

    public static boolean debug = false;

    public static boolean isCompress = true;

    public static boolean enableEditNickname = true;

    public static String appId = "YOUR_APP_ID";

    public static String appName = "个人中心";

    public static String categoryType = "voa";

    public static boolean enableShare = true;

    public static String fileProviderAuthority = "";

    public static String tipOffQQ = "123456789";

    /**
     * Stays null until setMainPath runs.
     */
    public static String mainActivityPath;
}

/*
 * Gathers string keys in one class so other code can refer to them by field instead of repeating
 * the literals. Each field is public, static and not final, so any caller can reassign a key at
 * run time, and every later reader then sees the new value rather than the literal shown here.
 */
package app.media;

public class AppKeys {
    public static String appVersionCode = "app_version_code";
    public static String policy = "POLICY";
    public static String adx = "ADX";
    public static String isSplash = "ISAPLASH";
    public static String onCreate = "ONCREATE";
    public static String adxAppOpen = "ADXAPPOPEN";
    public static String adxBanner = "ADXBANNER";
    public static String adxInterstitial = "ADXINTERSTITIAL";
    public static String adxNative = "ADXNATIVE";
    public static String downloadInterstitial = "DOWNLOAD_INTERSTITIAL";
    public static String shareNative = "SHARE_NATIVE";
    public static String backInterstitial = "BACK_INTERSTITIAL";
    public static String backNative = "BACK_NATIVE";
    public static String noticeNative = "NOTICE_NATIVE";
    public static String userAction = "USER_ACTION";
    public static String userCount = "USER_COUNT";
    public static String userCountReset = "USER_COUNT_RESET";
    public static String searchActivity = "SEARCH_ACTIVITY";
    public static String noticeActivity = "NOTICE_ACTIVITY";
    public static String permission = "PERMISSISON";
}

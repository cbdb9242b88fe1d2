package app.util;

/**
 * 第三方统计的应用ID (TalkingData, Bugly); 真实值不在仓库里
 */
public class AppConfigUrls {
    public static String getAppSecret() {
        return "";
    }

    public static String getAnalyticsId() {
        return "";
    }

    // rule pages opened from the settings screens: user agreement, privacy policy, account cancellation
    public static String getConfigUrl() {
        return UrlConfig.getAgreementUrl();
    }

    public static String getHomeUrl() {
        return UrlConfig.getPrivacyUrl();
    }

    public static String getServiceUrl() {
        return "http://api.example/rule/cancellation";
    }
}

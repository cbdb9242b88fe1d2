package app.util;

/**
 * 第三方统计的应用ID (TalkingData, Bugly); 真实值不在仓库里
 */
public class AppConfigUrls {
    public static String getTalkingDataAppId() {
        return "";
    }

    public static String getBuglyAppId() {
        return "";
    }

    // rule pages opened from the settings screens: user agreement, privacy policy, account cancellation
    public static String getAgreementUrl() {
        // The agreement and privacy pages come from UrlConfig; only the cancellation page is fixed
        // here.
        return UrlConfig.getAgreementUrl();
    }

    public static String getPrivacyUrl() {
        return UrlConfig.getPrivacyUrl();
    }

    public static String getCancellationUrl() {
        return "http://api.example/rule/cancellation";
    }
}

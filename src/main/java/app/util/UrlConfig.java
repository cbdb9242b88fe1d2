package app.util;

/**
 * Addresses of the rule pages (privacy policy, user agreement) opened from the dialogs.
 */
public class UrlConfig {
    public static String getPrivacyUrl() {
        // Fixed addresses; nothing here depends on build or server settings.
        return "http://api.example/rule/privacy";
    }

    public static String getAgreementUrl() {
        return "http://api.example/rule/agreement";
    }
}

package app.util;

/**
 * Asks the home screen to switch its bottom tab to the given key (e.g. "key_answer_page",
 * "key_my_page"); the home screen registers itself as the page opener while it lives.
 */
public class HomeTabSwitcher {
    public static PageOpener pageOpener;

    public static void openPage(String key) {
        // With no home screen registered, the request is dropped without notice.
        if (pageOpener != null) {
            pageOpener.openPage(key);
        }
    }

    public interface PageOpener {
        void openPage(String key);
    }
}

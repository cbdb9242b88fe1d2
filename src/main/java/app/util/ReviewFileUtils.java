package app.util;

/**
 * Review-center data: the bundled lists in assets/review and the saved study progress of the
 * poem weeks.
 */
public class ReviewFileUtils {
    private static final String FILE = "file_review_data";
    private static final String KEY_TAB2 = "key_tab2_settings";

    public static String getTab1Settings() {
        return AssetUtils.readText(AppContext.getContext(), "review/tab1.json");
    }

    /**
     * The last saved weeks, else the bundled ones. A screen whose load failed saves "null" or
     * "[]", which must not replace the weeks.
     */
    public static String getTab2Settings() {
        String saved = SpUtils.getString(FILE, KEY_TAB2, "");
        // Saved text of two characters or fewer, such as "[]" or the empty default, falls back to
        // the bundled file.
        if (saved != null && saved.length() > 2 && !"null".equals(saved)) {
            return saved;
        }
        return AssetUtils.readText(AppContext.getContext(), "review/tab2.json");
    }

    public static void saveTab2Settings(String json) {
        // Anything stored here, "null" and "[]" included, is passed over by getTab2Settings.
        SpUtils.putString(FILE, KEY_TAB2, json);
    }

    public static String getTab3Settings() {
        return AssetUtils.readText(AppContext.getContext(), "review/tab3.json");
    }

    public static String getTab4Settings() {
        return AssetUtils.readText(AppContext.getContext(), "review/tab4.json");
    }
}

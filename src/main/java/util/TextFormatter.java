package util;

import android.text.Html;

/**
 * Turns question text with HTML markup into styled text.
 */
public class TextFormatter {

    public static CharSequence format(String html, FormatOptions options) {
        // A null image getter, so img tags get no real image.
        return Html.fromHtml(html, null, options);
    }
}

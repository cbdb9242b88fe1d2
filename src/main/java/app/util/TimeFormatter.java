package app.util;

import java.util.Locale;

public class TimeFormatter {
    /**
     * Countdown text of a number of seconds, e.g. 3725 gives "01:02:05".
     */
    public static String format(long seconds) {
        // Hours are not capped at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Whole seconds as plain digits for a "N秒" countdown, e.g. 5 gives "5".
     */
    public static String formatSeconds(long seconds) {
        return String.valueOf(seconds);
    }
}

/*
 * Reads and writes SharedPreferences in a private file named by each call's first argument, using
 * the context from AppContext. Writes go through apply, so a later read sees the value at once
 * while the disk write runs in the background. The generic get and put choose the typed accessor
 * from the runtime type of the default or the value. A key must therefore be read with a default
 * of the type it was written as.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名分开存储的 SharedPreferences 工具
 */
public class SpUtils {

    private static SharedPreferences sp(String file) {
        return AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return sp(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public static void remove(String file, String key) {
        sp(file).edit().remove(key).apply();
    }

    /**
     * The stored type follows the type of the default value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String file, String key, T def) {
        Object value;
        // Only Boolean, Integer and Long defaults get their own accessor. Anything else is read as
        // a String, and a null default reads a String with a null fallback.
        if (def instanceof Boolean) {
            value = getBoolean(file, key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = getInt(file, key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp(file).getLong(key, (Long) def);
        } else {
            value = getString(file, key, (String) def);
        }
        // The unchecked cast holds because value has the same type as the default, or is a String
        // or null from the String branch.
        return (T) value;
    }

    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Float, is stored as its String.valueOf text. A null value
            // is stored through putString as null, which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}

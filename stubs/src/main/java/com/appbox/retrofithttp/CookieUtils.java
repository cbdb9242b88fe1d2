package com.appbox.retrofithttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Small working replacement (com.appbox.retrofithttp): the cookies sent with every request. */
public class CookieUtils {

    static final Map<String, String> COOKIES = new ConcurrentHashMap<>();

    /** The store is ready once the class is loaded; cookies added before init are kept. */
    public static void init() {
    }

    public static void addCookie(String name, String value) {
        if (value == null) {
            COOKIES.remove(name);
        } else {
            COOKIES.put(name, value);
        }
    }

    public static void removeCookie(String name) {
        COOKIES.remove(name);
    }
}

package com.appbox.retrofithttp;

import com.google.gson.Gson;

/** Small working replacement (com.appbox.retrofithttp): one shared Gson. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}

package com.appbox.retrofithttp.model;

import java.util.LinkedHashMap;

/** Small working replacement (com.appbox.retrofithttp): parameter names and values sent with every request. */
public class HttpParams extends LinkedHashMap<String, String> {
}

package com.appbox.retrofithttp.model;

import java.util.LinkedHashMap;

/** Small working replacement (com.appbox.retrofithttp): header names and values sent with every request. */
public class HttpHeaders extends LinkedHashMap<String, String> {
}

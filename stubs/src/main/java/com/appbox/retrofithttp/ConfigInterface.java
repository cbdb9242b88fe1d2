package com.appbox.retrofithttp;

/** Small working replacement (com.appbox.retrofithttp): where the common params user_id and yid come from. */
public interface ConfigInterface {

    String getUserId();

    String getYId();
}

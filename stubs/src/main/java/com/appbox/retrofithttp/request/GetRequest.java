package com.appbox.retrofithttp.request;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;

/** Small working replacement (com.appbox.retrofithttp): a GET request, sent through RetrofitHttpManager. */
public class GetRequest {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public void execute(SimpleCallBack<String> callback) {
        RetrofitHttpManager.getInstance().execute(url, null, callback);
    }
}

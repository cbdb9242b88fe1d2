package com.appbox.retrofithttp.request;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small working replacement (com.appbox.retrofithttp): a POST request. The body is the one given to
 * requestBody, else the upJson text as JSON, else the params as a form.
 */
public class PostRequest {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private RequestBody body;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        form.add(key, value == null ? "" : value);
        return this;
    }

    public PostRequest upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return this;
    }

    public PostRequest requestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public void execute(SimpleCallBack<String> callback) {
        RetrofitHttpManager.getInstance().execute(url, body != null ? body : form.build(), callback);
    }
}

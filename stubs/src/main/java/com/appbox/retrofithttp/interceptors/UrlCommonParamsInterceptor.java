package com.appbox.retrofithttp.interceptors;

import com.appbox.retrofithttp.ConfigInterface;
import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Small working replacement (com.appbox.retrofithttp): adds the common params, user_id and yid (read from
 * the ConfigInterface at each request) as query parameters of every request URL.
 */
public class UrlCommonParamsInterceptor implements Interceptor {

    private final ConfigInterface config;

    public UrlCommonParamsInterceptor(ConfigInterface config, String unused) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        for (Map.Entry<String, String> param : RetrofitHttpManager.getInstance().getCommonParams().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        url.addQueryParameter("user_id", config.getUserId());
        url.addQueryParameter("yid", config.getYId());
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}

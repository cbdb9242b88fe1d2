package com.appbox.retrofithttp.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Small working replacement (com.appbox.retrofithttp): OkHttp already asks for gzip answers and unzips
 * them, so requests pass on unchanged and their bodies go out plain.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

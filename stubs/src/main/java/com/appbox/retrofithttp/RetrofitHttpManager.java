package com.appbox.retrofithttp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.model.HttpHeaders;
import com.appbox.retrofithttp.model.HttpParams;
import com.appbox.retrofithttp.request.GetRequest;
import com.appbox.retrofithttp.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small working replacement for the maker's HTTP library: real HTTP through OkHttp, answers on the main thread.
 * System property "app.server" (else env APP_SERVER), e.g. http://127.0.0.1:8080, replaces each URL's scheme, host, port.
 */
public class RetrofitHttpManager {

    private static RetrofitHttpManager instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private String tag = "RetrofitHttpManager";
    private boolean debug;
    private String baseUrl;
    private int retryCount;
    private long retryIncreaseDelay;

    private RetrofitHttpManager() {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                for (int i = 0; ; i++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (i >= retryCount) throw e;
                        try {
                            Thread.sleep(retryIncreaseDelay * (i + 1));
                        } catch (InterruptedException ie) {
                            throw e;
                        }
                    }
                }
            }
        });
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                for (Cookie cookie : cookies) CookieUtils.addCookie(cookie.name(), cookie.value());
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> list = new ArrayList<>();
                for (String name : CookieUtils.COOKIES.keySet()) {
                    list.add(new Cookie.Builder().name(name).value(CookieUtils.COOKIES.get(name)).domain(url.host()).build());
                }
                return list;
            }
        });
    }

    public static void init(Application application) {
        instance = new RetrofitHttpManager();
    }

    public static synchronized RetrofitHttpManager getInstance() {
        if (instance == null) instance = new RetrofitHttpManager();
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public RetrofitHttpManager debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        return this;
    }

    public RetrofitHttpManager setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public RetrofitHttpManager setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public RetrofitHttpManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RetrofitHttpManager setRetryIncreaseDelay(long millis) {
        this.retryIncreaseDelay = millis;
        return this;
    }

    public RetrofitHttpManager setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitHttpManager addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public RetrofitHttpManager addCommonParams(HttpParams params) {
        commonParams.putAll(params);
        return this;
    }

    public RetrofitHttpManager addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** Sends the request (GET when body is null, else POST) and hands the answer body to the callback. */
    public void execute(String url, RequestBody body, final SimpleCallBack<String> callback) {
        HttpUrl httpUrl = baseUrl == null ? HttpUrl.parse(url) : HttpUrl.get(baseUrl).resolve(url);
        String server = System.getProperty("app.server");
        if (TextUtils.isEmpty(server)) server = System.getenv("APP_SERVER");
        if (httpUrl != null && !TextUtils.isEmpty(server)) {
            HttpUrl target = HttpUrl.get(server);
            httpUrl = httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        if (httpUrl == null) {
            deliver(callback, null, new ApiException("bad url: " + url, null));
            return;
        }
        if (debug) Log.d(tag, "request " + httpUrl);
        Request request = new Request.Builder().url(httpUrl).method(body == null ? "GET" : "POST", body).build();
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new ApiException(e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (debug) Log.d(tag, "answer " + response.code() + " " + text);
                if (response.isSuccessful()) {
                    deliver(callback, text, null);
                } else {
                    deliver(callback, null, new ApiException("HTTP " + response.code() + " " + response.message(), null));
                }
            }
        });
    }

    private void deliver(final SimpleCallBack<String> callback, final String body, final ApiException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(body);
                }
            }
        });
    }
}

package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

/**
 * Small working replacement (com.appbox.retrofithttp): the answer callback, called on the main thread
 * with the answer body or an ApiException. onSuccess has an empty body so raw subclasses may call super.
 */
public abstract class SimpleCallBack<T> {

    public void onSuccess(T t) {
    }

    public abstract void onError(ApiException e);
}

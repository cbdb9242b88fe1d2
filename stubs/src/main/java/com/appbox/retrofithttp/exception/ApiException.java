package com.appbox.retrofithttp.exception;

/** Small working replacement (com.appbox.retrofithttp): a failed request (network error or non-2xx answer). */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}

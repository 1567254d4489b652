/*
 * payStart ends each request in one of these two calls and passes back the same what.
 */
package com.sdk.pay.utils.callback;

/**
 * The answer to a request, on the main thread; what is the caller's request code.
 */
public interface HttpResultCallback<T> {

    void onSuccessCall(int what, T result);

    void onErrorCall(int what, String error);
}

// Stand-in for the Facebook SDK's result callback (the Facebook SDK is not available here).
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}

package com.fenvidor.android.apps.clubapp;

/**
 * What a request reports back: its data, success, or an error.
 */
public interface DataCallback<T> {

    void onDataReady(T data);

    void onSuccess();

    void onError(String errorMessage);

    void onException(Throwable throwable);
}

package com.my.city.app.apicontroller;

/**
 * What a controller reports: pre() as its call starts, then one of the other four.
 */
public interface WebControllerCallback<T> {
    void pre();

    void postSuccess(T response);

    void postFail(APIController apiController, String message);

    void onNetworkError();

    void onTokenExp();
}

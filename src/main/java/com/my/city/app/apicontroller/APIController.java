package com.my.city.app.apicontroller;

import android.content.Context;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One call to the city's server. A subclass fills the request map and builds the call in
 * queryList(); startWebService sends it and hands a successful reply's body to postSuccess. A reply
 * with an HTTP error code goes to postFail, a call that could not reach the server to
 * onNetworkError.
 */
public abstract class APIController<T> {
    protected Context context;
    protected Call<T> service;
    protected WebControllerCallback callback;
    private HashMap<String, RequestBody> request;
    private int responseCode;
    private boolean running;

    public APIController(Context context) {
        this.context = context;
    }

    public abstract void queryList();

    protected abstract void postSuccess(T response);

    public void resetRequestObject() {
        request = new HashMap<>();
    }

    /** The map made by resetRequestObject, which the request is filled into and sent from. */
    public HashMap<String, RequestBody> createRequest() {
        return request;
    }

    public void startWebService(WebControllerCallback callback) {
        this.callback = callback;
        callback.pre();
        running = true;
        service.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                running = false;
                responseCode = response.code();
                if (response.isSuccessful() && response.body() != null) {
                    postSuccess(response.body());
                } else {
                    postCallbackFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                running = false;
                if (!call.isCanceled()) {
                    APIController.this.callback.onNetworkError();
                }
            }
        });
    }

    public void cancelWebService() {
        if (service != null) {
            service.cancel();
        }
    }

    public void postCallbackFail(String message) {
        if (callback != null) {
            callback.postFail(this, message);
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isWebServiceRunning() {
        return running;
    }

    /** Calls are not retried, so there is no count of attempts to reset. */
    public void resetCallAttempt() {
    }
}

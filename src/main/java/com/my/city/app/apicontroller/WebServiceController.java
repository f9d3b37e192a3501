/*
 * Holds one process-wide Retrofit caller, built on the first getInstance call and shared by every
 * controller. Its single endpoint, callURL, takes a full URL on each call, which takes the place
 * of BASE_URL. It sends the map as multipart parts and reads the reply as a Gson JsonObject.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.my.city.app.apicontroller.apicaller.APIConstant;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Builds the Retrofit caller of the city's server. Replies are handed back on the main thread.
 */
public class WebServiceController {
    private static WebServiceController instance;
    private final MainAPICaller mainAPICaller;

    private WebServiceController() {
        mainAPICaller = new Retrofit.Builder()
                .baseUrl(APIConstant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(reply -> new Handler(Looper.getMainLooper()).post(reply))
                .build()
                .create(MainAPICaller.class);
    }

    /**
     * synchronized makes the null check and the creation happen once, even when the first calls
     * come from several threads.
     */
    public static synchronized WebServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new WebServiceController();
        }
        return instance;
    }

    public MainAPICaller createGetMainAPICaller() {
        return mainAPICaller;
    }

    public interface MainAPICaller {
        /** One multipart POST of the given parts to the full URL. */
        @Multipart
        @POST
        Call<JsonObject> callURL(@Url String url, @PartMap Map<String, RequestBody> parts);
    }
}

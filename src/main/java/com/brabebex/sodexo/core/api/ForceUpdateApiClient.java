package com.brabebex.sodexo.core.api;

import android.os.Handler;
import android.os.Looper;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.SodexoApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the version check, on the same card API base URL (string card_api_url). Replies
 * come back on the main thread.
 */
public class ForceUpdateApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SodexoApplication.getAppContext().getString(R.string.card_api_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}

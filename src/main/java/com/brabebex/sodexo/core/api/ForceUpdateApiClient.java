package com.brabebex.sodexo.core.api;

import android.os.Handler;
import android.os.Looper;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.SodexoApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the version check, on the same card API base URL (string card_api_url).
 */
public class ForceUpdateApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SodexoApplication.getAppContext().getString(R.string.card_api_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies come back on the main thread, as Retrofit hands them on Android (it
                    // knows Android by the VM's name, which the Robolectric host doesn't carry).
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}

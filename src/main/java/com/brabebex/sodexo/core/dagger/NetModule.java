/*
 * Supplies Dagger with one Retrofit and one ApiInterface, each made once per component. The
 * interface is created from that Retrofit, so every call resolves against the given base URL,
 * parses replies with Gson and may use RxJava return types.
 */
package com.brabebex.sodexo.core.dagger;

import com.brabebex.sodexo.core.api.ApiInterface;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the card API client on the base URL the app is configured with (string card_api_url).
 */
@Module
public class NetModule {

    private final String baseUrl;

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so the configured string
     * must end with one.
     */
    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ApiInterface provideApiInterface(Retrofit retrofit) {
        return retrofit.create(ApiInterface.class);
    }
}

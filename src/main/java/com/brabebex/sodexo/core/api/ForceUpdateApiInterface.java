/*
 * Retrofit interface with a single Call-returning checkStoreVersion, which lets a caller check the
 * store version without RxJava.
 */
package com.brabebex.sodexo.core.api;

import com.brabebex.sodexo.core.login.ForceUpdateWrapper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ForceUpdateApiInterface {
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Call<ForceUpdateWrapper> checkStoreVersion(@Body HashMap<Object,Object> object);
}

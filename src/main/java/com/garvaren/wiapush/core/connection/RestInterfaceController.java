/*
 * Declares the single endpoint: every command is a POST of a JSON body to getRequest.html under
 * the base URL, with content type and authorization headers passed by the caller.
 */
package com.garvaren.wiapush.core.connection;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RestInterfaceController {

    @POST("getRequest.html")
    Call<ResponseObject<JSONObject>> getRequest(@Body JSONObject jsonBody,
                                                @Header("Content-Type") String contentType,
                                                @Header("Authorization") String authorization);
}

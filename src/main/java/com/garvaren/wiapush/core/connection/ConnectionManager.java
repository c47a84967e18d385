/*
 * Sends API commands to the server and keeps a login token in place for them. sendRequest is the
 * entry point: when the params carry a usable token it goes straight to performRequest, otherwise
 * authenticate logs in, stores the token and settings in SdkStorage, and the request is then sent
 * with that token. A reply whose status code equals Constants.versionCode sets the token to "N/A"
 * and runs sendRequest again, so the request is re-sent after a fresh login. All replies arrive
 * through Retrofit's enqueue and end at the ApiRequest's listener.
 */
package com.garvaren.wiapush.core.connection;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garvaren.wiapush.core.model.Device;

import app.metadata.MetaDataReader;
import app.metadata.SdkStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.core.Constants;
import app.core.Logger;

public class ConnectionManager {

    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile ConnectionManager instance;

    /**
     * Throws if an instance already exists, so only the first construction succeeds.
     */
    private ConnectionManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ConnectionManager getInstance2() {
        if (instance == null) { //if there is no instance available... create new one
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Used only for log lines: the mask is put on the clone and params itself is never written
     * here, so the request still sends its real token. Keys other than token are logged as they
     * are.
     */
    private static String paramsForLog(JSONObject params) {
        JSONObject copy = (JSONObject) params.clone();
        if (copy.containsKey("token")) {
            copy.put("token", "[hidden]");
        }
        return copy.toJSONString();
    }


    /**
     * Logs in with the sender id and API key from app metadata plus the device id and package
     * name. The call goes through RetryCallback, so a network error or a failed reply is tried up
     * to three times in all before externalCallback.onFailed gets -1.
     */
    private void authenticate(Context context, final ApiRequest.ResponseListener externalCallback) {
        Retrofit retrofit = RetrofitProvider.getRetrofit(context);
        RestInterfaceController restInterfaceController = retrofit.create(RestInterfaceController.class);
        JSONObject apiParams = new JSONObject();
        apiParams.put("version", Constants.apiVersion);
        apiParams.put("command", ApiCommands.loginCommand);
        apiParams.put("userName", MetaDataReader.getSenderId(context));
        apiParams.put("password", MetaDataReader.getApiKey(context));

        String deviceId = Device.getDeviceId(context);
        apiParams.put("deviceId", deviceId);
        apiParams.put("appName", context.getApplicationContext().getPackageName());

        Call<ResponseObject<JSONObject>> call = restInterfaceController.getRequest(apiParams, Constants.jsonContentType, Constants.basicAuthHeader);
        call.enqueue(new RetryCallback<ResponseObject<JSONObject>>() {
            @Override
            public void onResponse(Call<ResponseObject<JSONObject>> call, Response<ResponseObject<JSONObject>> response) {
                ResponseObject<JSONObject> responseObject = response.body();
                // Success needs all four: an HTTP 2xx, a body, status true and data present;
                // anything else takes the else branch.
                if (response.isSuccessful() && responseObject != null && responseObject.isStatus() && responseObject.getData() != null) {
                    Logger.logWithLevel(Logger.levelFatal, "authenticate response received");
                    JSONObject data = (JSONObject) responseObject.getData();
                    String tokenValue = data.getString("token");
                    String refreshTokenValue = data.getString("refreshToken");
                    JSONObject settings = data.getJSONObject("settings");
                    boolean forceUpdateStatus = settings.getBooleanValue("androidForceUpdate");
                    boolean sdkStatus = settings.getBooleanValue("androidSdkStatus");

                    // The token is stored before externalCallback runs because sendRequest's
                    // listener reads it back from SdkStorage at once.
                    SdkStorage.setForceUpdate(context, forceUpdateStatus);
                    SdkStorage.setRefreshToken(context, refreshTokenValue);
                    SdkStorage.setStatus(context, sdkStatus);
                    SdkStorage.setToken(context, tokenValue);

                    // token values are not written to the log
                    Logger.logWithLevel(Logger.levelFatal, "token : " + (tokenValue != null ? "[hidden]" : "null"));
                    Logger.logWithLevel(Logger.levelFatal, "forceUpdateStatus : " + forceUpdateStatus);
                    Logger.logWithLevel(Logger.levelFatal, "refreshToken : " + (refreshTokenValue != null ? "[hidden]" : "null"));
                    Logger.logWithLevel(Logger.levelFatal, "sdkStatus : " + sdkStatus);
                    externalCallback.onResponseReceived(response, responseObject);
                } else {
                    if (responseObject != null && responseObject.getData() != null) {
                        Logger.logWithLevel(Logger.levelFatal, "authenticate response "+ responseObject.getData().toJSONString());

                    }
                    // Hands this reply to RetryCallback's onFailure, so it is retried like a
                    // network error; for example an HTTP 500 "Internal Server Error" becomes the
                    // message "500;Internal Server Error", and an HTTP 200 with status false
                    // becomes "200;" plus the HTTP reason.
                    onFailure(call, new Throwable(String.valueOf(response.code()) + ";" + response.message()));
                }
            }

            @Override
            public void onFinalFailure(Throwable t) {
                Logger.logWithLevel(Logger.levelFatal,"Error " + t.getMessage());
                // Reached only after RetryCallback's retries are used up; -1 marks a failure that
                // has no server status code.
                externalCallback.onFailed(-1, t.getMessage());
            }
        });
    }

    /**
     * isRetryOnExpiry only chooses the callback type: true uses RetryCallback, so transport errors
     * and unsuccessful replies are retried with backoff; false uses a plain Callback. Replies with
     * a status code, including token expiry, are handled the same in both branches.
     */
    private void performRequest(final Context context, final ApiRequest apiRequest) {
        Retrofit retrofit = RetrofitProvider.getRetrofit(context);
        RestInterfaceController restInterfaceController = retrofit.create(RestInterfaceController.class);

        if (apiRequest.isRetryOnExpiry()) {
            Logger.logWithLevel(Logger.levelFatal, "REQUEST : " + paramsForLog(apiRequest.getParams()));
            Call<ResponseObject<JSONObject>> call = restInterfaceController.getRequest(apiRequest.getParams(), Constants.jsonContentType, Constants.basicAuthHeader);
            call.enqueue(new RetryCallback<ResponseObject<JSONObject>>() {
                @Override
                public void onResponse(Call<ResponseObject<JSONObject>> call, Response<ResponseObject<JSONObject>> response) {
                    ResponseObject<JSONObject> responseObject = response.body();
                    if (response.isSuccessful() && responseObject != null) {
                        Logger.logWithLevel(Logger.levelFatal, "RESPONSE : " + responseObject);
                        if (responseObject.isStatus()) {
                            apiRequest.getCallback().onResponseReceived(response, response.body());
                        } else {
                            if (responseObject.getStatusCode() == Constants.versionCode) {
                                //expired token, retry with new one
                                apiRequest.getParams().put("token", "N/A");
                                // Because the token is now "N/A", sendRequest logs in again before
                                // resending this same ApiRequest; the listener is not called here
                                // and hears only the outcome of that resend.
                                sendRequest(context, apiRequest);
                            } else {
                                // Any other failing status gives the listener the server's code
                                // and detail message, with no retry.
                                apiRequest.getCallback().onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                            }
                        }
                    } else {
                        Logger.logWithLevel(Logger.levelFatal, "RESPONSE : not sucessfull or response object null");
                        // Here onFailure is RetryCallback's, so the reply is retried with backoff,
                        // carrying "code;reason" as its message.
                        onFailure(call, new Throwable(String.valueOf(response.code()) + ";" + response.message()));
                    }
                }

                @Override
                public void onFinalFailure(Throwable t) {
                    Logger.logWithLevel(Logger.levelFatal,"Error " + t.getMessage());
                    apiRequest.getCallback().onFailed(-1, t.getMessage());
                }
            });
        } else {
            Logger.logWithLevel(Logger.levelFatal, "REQUEST : " + paramsForLog(apiRequest.getParams()));
            Call<ResponseObject<JSONObject>> call = restInterfaceController.getRequest(apiRequest.getParams(), Constants.jsonContentType, Constants.basicAuthHeader);
            // A plain Callback has no retry, so the onFailure below is the last step both for
            // network errors and for the call made from onResponse.
            call.enqueue(new Callback<ResponseObject<JSONObject>>() {
                @Override
                public void onResponse(Call<ResponseObject<JSONObject>> call, Response<ResponseObject<JSONObject>> response) {
                    ResponseObject<JSONObject> responseObject = response.body();
                    if (response.isSuccessful() && responseObject != null) {
                        Logger.logWithLevel(Logger.levelFatal, "RESPONSE : " + responseObject);
                        if (responseObject.isStatus()) {
                            apiRequest.getCallback().onResponseReceived(response, response.body());
                        } else {
                            if (responseObject.getStatusCode() == Constants.versionCode) {
                                //expired token, retry with new one
                                apiRequest.getParams().put("token", "N/A");
                                sendRequest(context, apiRequest);
                            } else {
                                apiRequest.getCallback().onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                            }
                        }
                    } else {
                        Logger.logWithLevel(Logger.levelFatal, "RESPONSE : not sucessfull or response object null");
                        // Without retries, an unsuccessful response or a network error goes
                        // straight to the listener's onFailed.
                        onFailure(call, new Throwable(String.valueOf(response.code()) + ";" + response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseObject<JSONObject>> call, Throwable t) {
                    Logger.logWithLevel(Logger.levelFatal,"Error " + t.getMessage());
                    apiRequest.getCallback().onFailed(-1, t.getMessage());
                }
            });
        }
    }

    /**
     * A token counts as usable only when present and not "N/A"; otherwise login runs first. The
     * params object is changed in place, so the caller's ApiRequest carries the new token
     * afterwards.
     */
    public void sendRequest(final Context context, final ApiRequest request) {
        if (request.getParams().getString("token") != null && !request.getParams().getString("token").equals("N/A")) {
            Logger.logWithLevel(Logger.levelFatal, "sendRequest token not null");
            performRequest(context, request);
        } else {
            Logger.logWithLevel(Logger.levelFatal, "sendRequest token null");
            authenticate(context, new ApiRequest.ResponseListener() {
                @Override
                public void onResponseReceived(Response response, ResponseObject<JSONObject> responseObject) {
                    Logger.logWithLevel(Logger.levelFatal, "Authentication response success");
                    // Takes the token authenticate just stored in SdkStorage and writes it over
                    // the null or "N/A" entry, so performRequest sends a usable token.
                    request.getParams().put("token", SdkStorage.getToken(context));
                    performRequest(context, request);
                }

                @Override
                public void onFailed(int error, String description) {
                    // When login fails, the request is not sent and its listener gets the failure.
                    Logger.logWithLevel(Logger.levelFatal, "Authentication response fail");
                    request.getCallback().onFailed(error, description);
                }
            });
        }
    }
}

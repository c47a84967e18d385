package com.brabebex.sodexo.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of every reply of the card API: the status, the text shown to the user, and the
 * session token and user id that the login replies carry.
 */
public class GenericWrapper {

    /**
     * Status given to a reply that never arrived (no connection, HTTP error, unreadable body).
     */
    public static final String SERVER_ERROR = "SERVER_ERROR";

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("userInfo")
    @Expose
    private String userInfo;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("id")
    @Expose
    private String id;

    public GenericWrapper() {
    }

    public GenericWrapper(String status, String userInfo) {
        this.status = status;
        this.userInfo = userInfo;
    }

    public String getStatus() {
        return status;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }
}

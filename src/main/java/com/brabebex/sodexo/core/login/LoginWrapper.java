/*
 * Holds a login reply parsed by Gson. Flat string fields sit beside a nested "response" object
 * whose "data" object carries the phone number. Response and UserData are inner classes that
 * mirror that nesting, and getUserMaskedPhoneNumber walks the chain to build a display string.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class LoginWrapper extends GenericWrapper {

    public boolean getLOYALTY_ENABLED() {
        return false;
    }

    public class UserData {
        @SerializedName("phone")
        @Expose
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Wraps the nested "data" object so Gson can reach the phone number. Either level may be null
     * if the JSON omits it.
     */
    public class Response {
        @SerializedName("data")
        @Expose
        private UserData data;

        public UserData getData() {
            return data;
        }

        public void setData(UserData data) {
            this.data = data;
        }
    }

    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("LOYALTY_ENABLED")
    @Expose
    private String LOYALTY_ENABLED;
    @SerializedName("PASSWORD_RESET")
    @Expose
    private String PASSWORD_RESET;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLOYALTY_ENABLED(String LOYALTY_ENABLED) {
        this.LOYALTY_ENABLED = LOYALTY_ENABLED;
    }

    public String getPASSWORD_RESET() {
        return PASSWORD_RESET;
    }

    public void setPASSWORD_RESET(String PASSWORD_RESET) {
        this.PASSWORD_RESET = PASSWORD_RESET;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Walks response, data and phone, and returns null if any link is null or the phone has four
     * characters or fewer. Otherwise it keeps only the last four characters. Example: "0123456789"
     * has length 10, substring(6) gives "6789", and the result is "****6789". "1234" gives null
     * because 4 is not greater than 4.
     */
    public String getUserMaskedPhoneNumber(){
        if(response != null && response.getData() != null && response.getData().getPhone() != null && response.getData().getPhone().length() > 4){
            return "****" + response.getData().getPhone().substring(response.getData().getPhone().length() - 4);
        }
        return null;
    }
}

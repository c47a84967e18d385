/*
 * Sends a phone number under the capitalised JSON key "PhoneNumber"; Gson matches keys by exact
 * case.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class PhoneRequest {
    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }
}

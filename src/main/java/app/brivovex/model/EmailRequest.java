/*
 * Sends one email address under the JSON key "email", with no format check.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class EmailRequest {
    @SerializedName("email")
    private String email;

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }
}

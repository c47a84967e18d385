/*
 * Carries one email address under the JSON key "email", the same shape as EmailRequest.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class RecoveryEmailRequest {
    @SerializedName("email")
    private String email;

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }
}

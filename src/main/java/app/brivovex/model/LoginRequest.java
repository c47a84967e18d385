/*
 * Carries an email and a password under the JSON keys "email" and "password"; the password stays a
 * plain String for as long as the object lives.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class LoginRequest {
    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getEmail() {
        return email;
    }

    public final String getPassword() {
        return password;
    }
}

/*
 * Sends one message under the JSON key "text", though the Java side calls it message.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class MessageRequest {
    @SerializedName("text")
    private String message;

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }
}

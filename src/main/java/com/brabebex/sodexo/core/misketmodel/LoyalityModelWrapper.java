/*
 * Gson response model that adds the JSON "messageStatus" string to what GenericWrapper
 * deserializes. If a response lacks that key, getMessageStatus returns null.
 */
package com.brabebex.sodexo.core.misketmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class LoyalityModelWrapper extends GenericWrapper {

    @SerializedName("messageStatus")
    @Expose
    private String messageStatus;

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}

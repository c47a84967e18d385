/*
 * Gson target for a reply whose one extra key, spelled "cardAvailabity", fills a single string
 * field. The spelling must match the JSON key exactly, or the field stays null.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class GetCardAvailabilityWrapper extends GenericWrapper {

    @SerializedName("cardAvailabity")
    @Expose
    private String cardAvailabity;

    public String getCardAvailabity() {
        return cardAvailabity;
    }

    public void setCardAvailabity(String cardAvailabity) {
        this.cardAvailabity = cardAvailabity;
    }

}

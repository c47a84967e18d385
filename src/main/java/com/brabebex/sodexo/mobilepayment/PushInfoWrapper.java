/*
 * Gson envelope whose data key holds the TransactionInfo read by PaymentSuccessFragment, alongside
 * the GenericWrapper fields.
 */
package com.brabebex.sodexo.mobilepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class PushInfoWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private TransactionInfo data;

    public TransactionInfo getData() {
        return data;
    }
}

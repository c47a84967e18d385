/*
 * Pairs a card number, sent under the key "cardNo", with a service id in one JSON body; both are
 * boxed, so an unset value stays null.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class CardServiceRequest {
    @SerializedName("cardNo")
    private Long cardNumber;

    @SerializedName("serviceId")
    private Integer serviceId;

    public final void setCardNumber(Long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public final Long getCardNumber() {
        return cardNumber;
    }

    public final Integer getServiceId() {
        return serviceId;
    }
}

/*
 * Collects what a checkout sends as JSON: the cart, a checkout id under the key "id", a card id
 * under "sodexoCardId", the useBrivovex flag and coordinates. Every setter stores its argument as
 * given, so the request refers to the same cart and coordinates objects the caller passed in.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.plusapplication.model.CheckoutCart;

import app.model.Coordinates;

public final class CheckoutRequest {
    @SerializedName("cart")
    private CheckoutCart cart;

    /**
     * Here "id" carries the checkout id, while in AddressModel the same key carries the address
     * id.
     */
    @SerializedName("id")
    private String checkoutId;

    /**
     * The card id is a Long, and useBrivovex is a Boolean, so either stays null until it is set.
     */
    @SerializedName("sodexoCardId")
    private Long sodexoCardId;

    @SerializedName("useBrivovex")
    private Boolean useBrivovex;

    @SerializedName("coordinates")
    private Coordinates coordinates;

    public final CheckoutCart getCart() {
        return this.cart;
    }

    public final void setCart(CheckoutCart cart) {
        this.cart = cart;
    }

    public final void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public final void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public final void setSodexoCardId(Long sodexoCardId) {
        this.sodexoCardId = sodexoCardId;
    }

    public final void setUseBrivovex(Boolean useBrivovex) {
        this.useBrivovex = useBrivovex;
    }

    public final Coordinates getCoordinates() {
        return coordinates;
    }

    public final String getCheckoutId() {
        return checkoutId;
    }

    public final Long getSodexoCardId() {
        return sodexoCardId;
    }

    public final Boolean getUseBrivovex() {
        return useBrivovex;
    }
}

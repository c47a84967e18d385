/*
 * Wraps an AddressModel under the JSON key "Address", nesting its fields one level down.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class AddressRequest {
    @SerializedName("Address")
    private AddressModel address;

    public final void setAddress(AddressModel address) {
        this.address = address;
    }

    public final AddressModel getAddress() {
        return this.address;
    }
}

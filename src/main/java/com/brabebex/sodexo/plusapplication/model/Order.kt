/*
 * Holds one order summary as Gson maps it from JSON: its ids, the restaurant, the total price, and
 * the delivery time and status, each both as a raw value and as display text. It travels between
 * components as a Parcelable, with nine values written and read back in a fixed order, and CREATOR
 * rebuilds an Order from that layout.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Order : Parcelable {
    /**
     * The JSON key id maps to orderId, so the property name can change without changing the key.
     */
    @SerializedName("id")
    var orderId: Int? = null
        private set
    @SerializedName("mobileOrderId")
    var mobileOrderId: String? = null
        private set
    @SerializedName("restaurantId")
    private var restaurantId: Int? = null
    @SerializedName("restaurantName")
    var restaurantName: String? = null
        private set
    @SerializedName("totalPrice")
    var totalPrice: Double? = null
        private set
    /**
     * The raw delivery time is private, while its text form deliveryTimeText has a public getter.
     */
    @SerializedName("deliveryTime")
    private var deliveryTime: String? = null
    @SerializedName("deliveryTimeText")
    var deliveryTimeText: String? = null
        private set
    /**
     * Status is kept both as a number and, in statusText, as text taken from the JSON, and nothing
     * in this class keeps the two in step.
     */
    @SerializedName("status")
    var status: Int? = null
        private set
    @SerializedName("statusText")
    var statusText: String? = null
        private set

    /**
     * Field order here must match writeToParcel exactly: id, mobile id, restaurant id, name,
     * total, delivery time, delivery time text, status, status text.
     */
    constructor(parcel: Parcel) : this() {
        orderId = parcel.readValue(Int::class.java.classLoader) as? Int
        mobileOrderId = parcel.readString()
        restaurantId = parcel.readValue(Int::class.java.classLoader) as? Int
        restaurantName = parcel.readString()
        totalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        deliveryTime = parcel.readString()
        deliveryTimeText = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        statusText = parcel.readString()
    }

    /**
     * Integers and the double go through writeValue, which also records null. Strings go through
     * writeString, which carries null by itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(orderId)
        dest.writeString(mobileOrderId)
        dest.writeValue(restaurantId)
        dest.writeString(restaurantName)
        dest.writeValue(totalPrice)
        dest.writeString(deliveryTime)
        dest.writeString(deliveryTimeText)
        dest.writeValue(status)
        dest.writeString(statusText)
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

}

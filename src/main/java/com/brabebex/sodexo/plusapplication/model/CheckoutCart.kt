/*
 * Carries a checkout request: the cart lines, the chosen address id, prices, promotion, restaurant
 * id and type, and a details block, as Gson reads or writes them under the SerializedName keys. As
 * a Parcelable it nests each CartItem through CartItem's own writeToParcel and CREATOR, and sends
 * the details as JSON text. Five fields are private with no getter in this class: extraPrice,
 * extraRoadFeeUsed, finalPrice, firstPrice and orderType.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import app.model.CheckoutCartData

class CheckoutCart : Parcelable {
    @SerializedName("details")
    var details: CheckoutCartData? = null
    @SerializedName("items")
    var items: java.util.ArrayList<CartItem>? = null
    @SerializedName("addressId")
    var addressId: String? = null
    @SerializedName("extraPrice")
    private var extraPrice: Double? = null
    @SerializedName("extraRoadFeeUsed")
    private var extraRoadFeeUsed : Boolean? = null
    @SerializedName("finalPrice")
    private var finalPrice: Double? = null
    @SerializedName("firstPrice")
    private var firstPrice: Double? = null
    @SerializedName("orderType")
    private var orderType: String? = null
    @SerializedName("promotion")
    var promotion: String? = null
    @SerializedName("restaurant")
    var restaurant: Int? = null
    @SerializedName("restaurantType")
    var restaurantType: String? = null
    @SerializedName("totalCount")
    var totalCount: Int? = null
    @SerializedName("totalPrice")
    var totalPrice: Double? = null

    /**
     * Thirteen fields are read in the exact order writeToParcel writes them. A new field must go in
     * at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        addressId = parcel.readString()
        extraPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        extraRoadFeeUsed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        finalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        firstPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        orderType = parcel.readString()
        promotion = parcel.readString()
        restaurant = parcel.readValue(Int::class.java.classLoader) as? Int
        restaurantType = parcel.readString()
        totalCount = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        // For a null list, writeTypedList writes a length of -1 and createTypedArrayList returns
        // null. A null items list therefore stays null and does not become empty.
        items = parcel.createTypedArrayList(CartItem.CREATOR)
        // The details are no Parcelable; they travel as their JSON.
        details = Gson().fromJson(parcel.readString(), CheckoutCartData::class.java)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressId)
        parcel.writeValue(extraPrice)
        parcel.writeValue(extraRoadFeeUsed)
        parcel.writeValue(finalPrice)
        parcel.writeValue(firstPrice)
        parcel.writeString(orderType)
        parcel.writeString(promotion)
        parcel.writeValue(restaurant)
        parcel.writeString(restaurantType)
        parcel.writeValue(totalCount)
        parcel.writeValue(totalPrice)
        parcel.writeTypedList(items)
        // Gson writes a null details as the text null, which fromJson reads back as null.
        parcel.writeString(Gson().toJson(details))
    }

    constructor() : super()

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckoutCart> {
        override fun createFromParcel(parcel: Parcel): CheckoutCart {
            return CheckoutCart(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutCart?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds one product line of a cart, with count, price, point, limit and the restaurant, as Gson
 * reads it from JSON, and passes it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must agree on order: six numeric or text fields, the restaurant as a generic
 * value, then the chosen options as a JSON string.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import app.model.ItemOptions

class CartItem : Parcelable {
    @SerializedName("productData")
    var productData: ItemOptions? = null
    @SerializedName("productId")
    var productId: Int? = null
    @SerializedName("productName")
    var productName: String? = null
    @SerializedName("count")
    var count: Int? = null
    @SerializedName("point")
    private var point: Int? = null
    @SerializedName("price")
    var price: Double? = null
    @SerializedName("limit")
    private var limit: Int? = null
    @SerializedName("restaurant")
    var restaurant: Restaurant? = null
        private set

    /**
     * Values come back in write order. readValue yields null for any field written as null, and
     * the safe casts keep that null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        productName = parcel.readString()
        count = parcel.readValue(Int::class.java.classLoader) as? Int
        point = parcel.readValue(Int::class.java.classLoader) as? Int
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        limit = parcel.readValue(Int::class.java.classLoader) as? Int
        // Restaurant's class loader is passed so that readValue can rebuild whatever type
        // writeValue recorded for the restaurant.
        restaurant = parcel.readValue(Restaurant::class.java.classLoader) as? Restaurant
        // The chosen options are no Parcelable; they travel as their JSON.
        productData = Gson().fromJson(parcel.readString(), ItemOptions::class.java)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(productId)
        dest.writeString(productName)
        dest.writeValue(count)
        dest.writeValue(point)
        dest.writeValue(price)
        dest.writeValue(limit)
        dest.writeValue(restaurant)
        // Gson writes a null productData as the text null, which fromJson turns back into null.
        // This write must stay last, because the constructor reads it last.
        dest.writeString(Gson().toJson(productData))
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartItem> {
        override fun createFromParcel(parcel: Parcel): CartItem {
            return CartItem(parcel)
        }

        override fun newArray(size: Int): Array<CartItem?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds a priced entry with label text, selection and promotion flags, quantity, keys and a
 * product value id, as Gson maps it from JSON, and passes it between components as a Parcelable.
 * The Parcel constructor reads eight values in the order writeToParcel writes them.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Items : Parcelable {
    @SerializedName("items")
    var items: java.util.ArrayList<ProductsItems>? = null
        private set
    @SerializedName("text")
    var text: String? = null
        private set
    @SerializedName("price")
    var price: Double? = null
        private set
    @SerializedName("key")
    private var key: String? = null
    @SerializedName("isSelected")
    var isSelected: Boolean? = null
        private set
    @SerializedName("quantity")
    private var quantity: Int? = null
    @SerializedName("relatedKey")
    private var relatedKey: String? = null
    /**
     * Gson maps the key pdValId onto this property, so renaming the property leaves the JSON key
     * unchanged.
     */
    @SerializedName("pdValId")
    var pdValueId: Int? = null
        private set
    @SerializedName("isPromotion")
    var isPromotion: Boolean? = null
        private set

    /** The group's id is its product value id. */
    val id get() = pdValueId

    /**
     * Each nullable number or flag goes through readValue and a safe cast, so a null written by
     * writeValue is restored as null.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        key = parcel.readString()
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        relatedKey = parcel.readString()
        pdValueId = parcel.readValue(Int::class.java.classLoader) as? Int
        isPromotion = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * The order here sets the parcel layout that the Parcel constructor reads back, so a change in
     * one must be copied to the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeValue(price)
        parcel.writeString(key)
        parcel.writeValue(isSelected)
        parcel.writeValue(quantity)
        parcel.writeString(relatedKey)
        parcel.writeValue(pdValueId)
        parcel.writeValue(isPromotion)
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Items> {
        override fun createFromParcel(parcel: Parcel): Items {
            return Items(parcel)
        }

        override fun newArray(size: Int): Array<Items?> {
            return arrayOfNulls(size)
        }
    }

}

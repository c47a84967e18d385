/*
 * Carries one product item entry as Gson decodes it, and passes it between components as a
 * Parcelable. Only text, key, price and controlType go into the parcel, in that order in both
 * directions. items is left null on a copy rebuilt from a parcel.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ProductsItems() : Parcelable {

    @SerializedName("items")
    var items: ArrayList<Items>? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("controlType")
    var controlType: String? = null

    /**
     * Reads in the same order writeToParcel writes. price uses readValue with an as? cast, so a
     * null written price comes back null.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        key = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        controlType = parcel.readString()
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(key)
        parcel.writeValue(price)
        parcel.writeString(controlType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductsItems> {
        override fun createFromParcel(parcel: Parcel): ProductsItems {
            return ProductsItems(parcel)
        }

        override fun newArray(size: Int): Array<ProductsItems?> {
            return arrayOfNulls(size)
        }
    }
}

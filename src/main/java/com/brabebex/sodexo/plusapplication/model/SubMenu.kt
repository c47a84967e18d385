/*
 * Holds a menu section as Gson decodes it, with its ingredients, extras, options and products, and
 * passes it between components as a Parcelable. Only name, subMenuId, price, standardPrice and
 * withoutOptions are written and read, in that order. The four lists stay null on a copy rebuilt
 * from a parcel, so the Products inside products are not parcelled from here.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Extra
import app.model.Ingredient
import app.model.Option2
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SubMenu() : Parcelable {

    @SerializedName("ingredients")
    var ingredients: ArrayList<Ingredient>? = null

    @SerializedName("extras")
    var extras: ArrayList<Extra>? = null

    @SerializedName("options")
    var options: ArrayList<Option2>? = null

    @SerializedName("products")
    var products: ArrayList<Product>? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var subMenuId: Long? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("standardPrice")
    var standardPrice: Double? = null

    @SerializedName("withoutOptions")
    var withoutOptions: Boolean? = null

    /**
     * Reads in the order writeToParcel wrote. subMenuId is cast to Long to match the Long that was
     * written, and a null written for any boxed field comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        subMenuId = parcel.readValue(Long::class.java.classLoader) as? Long
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        standardPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        withoutOptions = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * This order and the constructor's reads must change together, or later fields get the wrong
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(subMenuId)
        parcel.writeValue(price)
        parcel.writeValue(standardPrice)
        parcel.writeValue(withoutOptions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubMenu> {
        override fun createFromParcel(parcel: Parcel): SubMenu {
            return SubMenu(parcel)
        }

        override fun newArray(size: Int): Array<SubMenu?> {
            return arrayOfNulls(size)
        }
    }
}

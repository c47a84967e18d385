/*
 * Holds one product as Gson decodes it from the keys named in the SerializedName annotations, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same values in the same order, so each read lines up with its write. The boxed
 * numbers and booleans go through writeValue and readValue, which tag each value, so a null
 * survives the trip. productMenu and items are not in that sequence and stay null on a copy
 * rebuilt from a parcel. The nested restaurant is written through its own Parcelable methods.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import app.model.ProductMenu
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Product() : Parcelable {

    @SerializedName("productMenu")
    var productMenu: Array<ProductMenu>? = null

    @SerializedName("items")
    var items: ArrayList<Items>? = null

    @SerializedName("id")
    var productId: Int? = null

    @SerializedName("name")
    var productName: String? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("productPrice")
    var productPrice: Double? = null

    @SerializedName("withoutOptions")
    var withoutOptions: Boolean? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("pointsPrice")
    var pointsPrice: Double? = null

    @SerializedName("overPrice")
    var overPrice: Double? = null

    @SerializedName("unitLimit")
    var unitLimit: Double? = null

    @SerializedName("weightLimit")
    var weightLimit: Int? = null

    @SerializedName("stock")
    var stock: Int? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("images")
    var images: Array<String>? = null

    @SerializedName("restaurant")
    var restaurant: Restaurant? = null

    @SerializedName("active")
    var active: Boolean? = null

    @SerializedName("recommendText")
    var recommendText: String? = null

    @SerializedName("shoppingType")
    var shoppingType: String? = null

    /**
     * Rebuilds a product in exactly the order writeToParcel used. Adding or moving a field in one
     * method but not the other shifts every later read onto the wrong value. The as? casts turn a
     * null or differently typed entry into null instead of throwing. For example, a written price
     * of 12.5 comes back as 12.5, and a written null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        productName = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        productPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        withoutOptions = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        description = parcel.readString()
        pointsPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        overPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        unitLimit = parcel.readValue(Double::class.java.classLoader) as? Double
        weightLimit = parcel.readValue(Int::class.java.classLoader) as? Int
        stock = parcel.readValue(Int::class.java.classLoader) as? Int
        image = parcel.readString()
        // createStringArray returns null when writeStringArray was given null, so images stays
        // null in that case.
        images = parcel.createStringArray() as Array<String>?
        restaurant = parcel.readParcelable(Restaurant::class.java.classLoader)
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        recommendText = parcel.readString()
        shoppingType = parcel.readString()
    }

    /**
     * Defines the parcel layout that the Parcel constructor expects. flags is only handed on to
     * the nested restaurant.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(productId)
        parcel.writeString(productName)
        parcel.writeValue(price)
        parcel.writeValue(productPrice)
        parcel.writeValue(withoutOptions)
        parcel.writeString(description)
        parcel.writeValue(pointsPrice)
        parcel.writeValue(overPrice)
        parcel.writeValue(unitLimit)
        parcel.writeValue(weightLimit)
        parcel.writeValue(stock)
        parcel.writeString(image)
        parcel.writeStringArray(images)
        // writeParcelable records the restaurant's class and then its fields, which readParcelable
        // in the constructor resolves with Restaurant's class loader. A null restaurant is written
        // as null and read back as null.
        parcel.writeParcelable(restaurant, flags)
        parcel.writeValue(active)
        parcel.writeString(recommendText)
        parcel.writeString(shoppingType)
    }

    /**
     * Zero, because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR when it unparcels a Product, and createFromParcel hands the work
     * to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null. For example, size 3 gives
         * three nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}

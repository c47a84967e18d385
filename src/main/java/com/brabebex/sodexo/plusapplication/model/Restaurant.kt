/*
 * Holds a restaurant record as Gson decodes it, including its product groups, delivery regions and
 * delivery days, and passes it between components as a Parcelable. Only the scalar fields are
 * written. The list fields and coordinates are not in the parcel and stay null on a copy rebuilt
 * from one. Product writes its restaurant through writeParcelable, so these methods also run
 * whenever a Product is parcelled. The reads in the Parcel constructor must follow the exact order
 * of writeToParcel.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Category3
import app.model.Coordinates
import app.model.DeliveryDay
import app.model.ProductCategory
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The primary constructor's name argument only seeds restaurantName. Every other field starts at
 * its declared default.
 */
class Restaurant(name: String) : Parcelable {

    @SerializedName("coordinates")
    var coordinates: Coordinates? = null

    @SerializedName("totalOrderRating")
    var totalOrderRating: Double? = null

    @SerializedName("productGroups")
    var productGroups: ArrayList<ProductCategory>? = null

    @SerializedName("deliveryRegions")
    var deliveryRegions: ArrayList<Region>? = null

    @SerializedName("daysDelivery")
    var daysDelivery: ArrayList<DeliveryDay>? = null

    @SerializedName("addressLine")
    var addressLine: String? = null

    @SerializedName("categories")
    var categories: ArrayList<Category3>? = null

    @SerializedName("totalDeliveryRating")
    var totalDeliveryRating: Double? = null

    @SerializedName("id")
    var restaurantId: Int? = null

    @SerializedName("name")
    var restaurantName: String? = name

    @SerializedName("minimumAmount")
    var minimumAmount: Float? = null

    @SerializedName("rating")
    var rating: Float? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("logo")
    var logo: String? = null

    @SerializedName("commentCount")
    var commentCount: Int? = null

    @SerializedName("averageDelivery")
    var averageDelivery: Int? = null

    @SerializedName("closedTextDelivery")
    var closedTextDelivery: String? = null

    @SerializedName("closedTextTakeAway")
    var closedTextTakeAway: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("isVir")
    var isVir: Boolean? = null

    /**
     * Starts at 0 for instances built in code, but the Parcel constructor overwrites it with
     * whatever was written, which may be null.
     */
    @SerializedName("extraRoadFee")
    var extraRoadFee: Int? = 0

    /**
     * Same as extraRoadFee: 0 in code-built instances, and whatever value was written after
     * unparcelling.
     */
    @SerializedName("roadFee")
    var roadFee: Int? = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName("restaurantDisplayRegion")
    var restaurantDisplayRegion: String? = null

    /**
     * Defaults to false for instances built in code. A null that was written to a parcel still
     * comes back as null.
     */
    @SerializedName("isBrivovexMember")
    var isBrivovexMember: Boolean? = false

    /**
     * Calls the primary constructor only to get an instance, and restaurantName is then replaced
     * by the value read from the parcel. Values come back in write order. For example, a
     * minimumAmount written as 25.0f returns as 25.0f through readValue and the Float cast, and a
     * written null stays null.
     */
    constructor(parcel: Parcel) : this("") {
        restaurantId = parcel.readValue(Int::class.java.classLoader) as? Int
        restaurantName = parcel.readString()
        minimumAmount = parcel.readValue(Float::class.java.classLoader) as? Float
        rating = parcel.readValue(Float::class.java.classLoader) as? Float
        image = parcel.readString()
        logo = parcel.readString()
        commentCount = parcel.readValue(Int::class.java.classLoader) as? Int
        averageDelivery = parcel.readValue(Int::class.java.classLoader) as? Int
        closedTextDelivery = parcel.readString()
        closedTextTakeAway = parcel.readString()
        phone = parcel.readString()
        isVir = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        extraRoadFee = parcel.readValue(Int::class.java.classLoader) as? Int
        roadFee = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readString()
        error = parcel.readString()
        restaurantDisplayRegion = parcel.readString()
        isBrivovexMember = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Keep this order in step with the Parcel constructor. flags is unused because no nested
     * Parcelable is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(restaurantId)
        dest.writeString(restaurantName)
        dest.writeValue(minimumAmount)
        dest.writeValue(rating)
        dest.writeString(image)
        dest.writeString(logo)
        dest.writeValue(commentCount)
        dest.writeValue(averageDelivery)
        dest.writeString(closedTextDelivery)
        dest.writeString(closedTextTakeAway)
        dest.writeString(phone)
        dest.writeValue(isVir)
        dest.writeValue(extraRoadFee)
        dest.writeValue(roadFee)
        dest.writeString(type)
        dest.writeString(error)
        dest.writeString(restaurantDisplayRegion)
        dest.writeValue(isBrivovexMember)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Restaurant> {
        /**
         * This is reached both directly and through readParcelable when a Product carrying a
         * restaurant is unparcelled.
         */
        override fun createFromParcel(parcel: Parcel): Restaurant {
            return Restaurant(parcel)
        }

        override fun newArray(size: Int): Array<Restaurant?> {
            return arrayOfNulls(size)
        }
    }
}

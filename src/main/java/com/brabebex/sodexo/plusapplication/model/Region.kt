/*
 * Holds a region record of the kind a restaurant lists in deliveryRegions, as Gson decodes it, and
 * passes it between components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the same eight values in the same order. province is not among them, so a region rebuilt from a
 * parcel has no province.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Province
import com.google.gson.annotations.SerializedName

class Region() : Parcelable {

    @SerializedName("province")
    var province: Province? = null

    @SerializedName("id")
    var regionId: Int? = null

    @SerializedName("name")
    var regionName: String? = null

    @SerializedName("regionGroupId")
    var regionGroupId: Int? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("orderType")
    var orderType: String? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("minAmount")
    var minAmount: Double? = null

    @SerializedName("duration")
    var duration: Int? = null

    /**
     * Reads each value in the order writeToParcel wrote it. The nullable Int and Double fields use
     * readValue with an as? cast, so a null or mismatched entry becomes null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        regionId = parcel.readValue(Int::class.java.classLoader) as? Int
        regionName = parcel.readString()
        regionGroupId = parcel.readValue(Int::class.java.classLoader) as? Int
        text = parcel.readString()
        orderType = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        minAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        duration = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position, or every
     * later read picks up the wrong value. flags is unused because nothing nested is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(regionId)
        dest.writeString(regionName)
        dest.writeValue(regionGroupId)
        dest.writeString(text)
        dest.writeString(orderType)
        dest.writeValue(price)
        dest.writeValue(minAmount)
        dest.writeValue(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Region> {
        override fun createFromParcel(parcel: Parcel): Region {
            return Region(parcel)
        }

        override fun newArray(size: Int): Array<Region?> {
            return arrayOfNulls(size)
        }
    }
}

package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable
import app.model.RecommendationFilter
import com.google.gson.annotations.SerializedName

class RecommendationRestaurantData() : Parcelable {

    @SerializedName("searchResult")
    var searchResult: RecommendationFilter? = null

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel) : this() {

    }

    /**
     * searchResult is not written, so an instance rebuilt from a Parcel always has a null
     * searchResult.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendationRestaurantData> {
        override fun createFromParcel(parcel: Parcel): RecommendationRestaurantData {
            return RecommendationRestaurantData(parcel)
        }

        override fun newArray(size: Int): Array<RecommendationRestaurantData?> {
            return arrayOfNulls(size)
        }
    }
}

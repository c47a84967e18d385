/*
 * Carries a RecommendationFilter from the "searchResult" JSON key. It is made Parcelable by
 * storing the filter in the parcel as one JSON string and parsing it back on read.
 */
package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable
import app.model.RecommendationFilter
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class RecommendationRestaurantData() : Parcelable {

    @SerializedName("searchResult")
    var searchResult: RecommendationFilter? = null

    /**
     * Reads searchResult back from the JSON that writeToParcel writes (RecommendationFilter is no
     * Parcelable).
     */
    constructor(parcel: Parcel) : this() {
        searchResult = Gson().fromJson(parcel.readString(), RecommendationFilter::class.java)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new Gson is built per call. A null searchResult becomes the string "null", which
        // fromJson turns back into null. Only fields Gson serializes survive the trip.
        parcel.writeString(Gson().toJson(searchResult))
    }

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

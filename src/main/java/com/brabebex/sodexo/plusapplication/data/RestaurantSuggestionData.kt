/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every instance round-trips as an empty object.
 */
package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable

class RestaurantSuggestionData() : Parcelable {

    /**
     * A field added later must be written here and read back in the Parcel constructor in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this()

    companion object CREATOR :
        Parcelable.Creator<RestaurantSuggestionData> {
        override fun createFromParcel(parcel: Parcel): RestaurantSuggestionData {
            return RestaurantSuggestionData(parcel)
        }

        override fun newArray(size: Int): Array<RestaurantSuggestionData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a category spend total and its percentage, filled from JSON by Gson and passed between
 * Android components as a Parcelable. Both values are written and read as nullable boxed Doubles
 * in the same order, so a null round-trips unchanged.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TransactionGroup() : Parcelable {

    @SerializedName("totalCategorySpend")
    private var totalCategorySpend: Double? = null

    @SerializedName("percentage")
    private var percentage: Double? = null

    /**
     * totalCategorySpend is read first because writeToParcel writes it first. The as? cast leaves
     * a field null if the stored value is not a Double.
     */
    constructor(parcel: Parcel) : this() {
        totalCategorySpend = parcel.readValue(Double::class.java.classLoader) as? Double
        percentage = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalCategorySpend)
        parcel.writeValue(percentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionGroup> {
        override fun createFromParcel(parcel: Parcel): TransactionGroup {
            return TransactionGroup(parcel)
        }

        override fun newArray(size: Int): Array<TransactionGroup?> {
            return arrayOfNulls(size)
        }
    }

}

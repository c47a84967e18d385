/*
 * Holds a note with an id and text, read by Gson from the keys id and note, and carried as a
 * Parcelable whose two strings are written and read in the same order.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderNote : Parcelable {
    @SerializedName("id")
    private var noteId: String? = null
    @SerializedName("note")
    var noteText: String? = null
        private set

    /**
     * Either string may be null, and writeString and readString carry a null through unchanged.
     */
    constructor(parcel: Parcel) : this() {
        noteId = parcel.readString()
        noteText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noteId)
        parcel.writeString(noteText)
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderNote> {
        override fun createFromParcel(parcel: Parcel): OrderNote {
            return OrderNote(parcel)
        }

        override fun newArray(size: Int): Array<OrderNote?> {
            return arrayOfNulls(size)
        }
    }

}

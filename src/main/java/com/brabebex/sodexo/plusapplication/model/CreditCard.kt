/*
 * Holds a saved card record as Gson reads it from the JSON keys in the SerializedName annotations,
 * and passes it between Android components as a Parcelable. Every field is private and this class
 * has no accessor, so within it the card data moves only through Gson and the parcel. The Parcel
 * constructor reads the eleven fields in the same order writeToParcel writes them: two ids, seven
 * strings, then the two flags.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CreditCard : Parcelable {
    /**
     * The Kotlin names differ from the JSON keys. Only the SerializedName value decides what Gson
     * reads and writes, so renaming a property leaves the JSON unchanged.
     */
    @SerializedName("pkCustomerCreditCardId")
    private var creditCardId: Int? = null
    @SerializedName("fkCustomerId")
    private var customerId: Int? = null
    @SerializedName("type")
    private var cardType: String? = null
    @SerializedName("tftkkguid")
    private var cardGuid: String? = null
    @SerializedName("tftCardHolderName")
    private var cardHolderName: String? = null
    @SerializedName("tftkkMask")
    private var maskedNumber: String? = null
    @SerializedName("tffHashVal")
    private var hashValue: String? = null
    @SerializedName("tftCardBank")
    private var cardBank: String? = null
    @SerializedName("createDate")
    private var createDate: String? = null
    @SerializedName("isDisabled")
    private var isDisabled: Boolean? = null
    @SerializedName("isDeleted")
    private var isDeleted: Boolean? = null

    /**
     * Ids and flags use readValue, so a null written by writeValue comes back as null. The safe
     * casts return null rather than throwing if the stored type differs.
     */
    constructor(parcel: Parcel) : this() {
        creditCardId = parcel.readValue(Int::class.java.classLoader) as? Int
        customerId = parcel.readValue(Int::class.java.classLoader) as? Int
        cardType = parcel.readString()
        cardGuid = parcel.readString()
        cardHolderName = parcel.readString()
        maskedNumber = parcel.readString()
        hashValue = parcel.readString()
        cardBank = parcel.readString()
        // The date stays as the raw string from JSON and is not parsed here.
        createDate = parcel.readString()
        isDisabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isDeleted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(creditCardId)
        parcel.writeValue(customerId)
        parcel.writeString(cardType)
        parcel.writeString(cardGuid)
        parcel.writeString(cardHolderName)
        parcel.writeString(maskedNumber)
        parcel.writeString(hashValue)
        parcel.writeString(cardBank)
        parcel.writeString(createDate)
        // The flags come after all the strings, and moving one here needs the same move in the
        // Parcel constructor.
        parcel.writeValue(isDisabled)
        parcel.writeValue(isDeleted)
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditCard> {
        override fun createFromParcel(parcel: Parcel): CreditCard {
            return CreditCard(parcel)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }

}

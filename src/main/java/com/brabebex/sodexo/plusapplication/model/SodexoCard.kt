/*
 * Holds one card record with its money and point balances, payment flags, images and mobile
 * payment texts, as Gson decodes it, and passes it between components as a Parcelable. Every
 * declared field is written by writeToParcel and read back by the Parcel constructor in the same
 * order, so a card survives the trip whole. Nulls survive too, because the boxed values go through
 * writeValue and readValue. Any new field must join both methods at the same position.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SodexoCard() : Parcelable {

    /**
     * A Long, so the parcel read must cast to Long. A value such as 9000000000, which is beyond
     * Int range, comes back unchanged.
     */
    @SerializedName("cardId")
    var cardId: Long? = null

    @SerializedName("serviceId")
    var serviceId: Int? = null

    @SerializedName("isDefault")
    var isDefault: Boolean? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * An Int, unlike the Double balances below. Each field keeps its own boxed type through the
     * parcel because of the matching as? casts.
     */
    @SerializedName("endingBalance")
    var endingBalance: Int? = null

    @SerializedName("balance")
    var balance: Double? = null

    @SerializedName("pointBalance")
    var pointBalance: Double? = null

    @SerializedName("usedPointBalance")
    var usedPointBalance: Double? = null

    @SerializedName("earnPoint")
    var earnPoint: Boolean? = null

    @SerializedName("spendPoint")
    var spendPoint: Boolean? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("image2")
    var image2: String? = null

    @SerializedName("isBrivovexAllowance")
    var isBrivovexAllowance: Boolean? = null

    @SerializedName("isMobilePayment")
    var isMobilePayment: Boolean? = null

    @SerializedName("mobilePaymentButtonMessage")
    var mobilePaymentButtonMessage: String? = null

    @SerializedName("mobilePaymentMessage")
    var mobilePaymentMessage: String? = null

    @SerializedName("mobileStatus")
    var mobileStatus: Int? = null

    /**
     * Reads the values in write order. Each boxed number or boolean is cast with as?, so a null or
     * differently typed entry leaves that field null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        cardId = parcel.readValue(Long::class.java.classLoader) as? Long
        serviceId = parcel.readValue(Int::class.java.classLoader) as? Int
        isDefault = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        description = parcel.readString()
        endingBalance = parcel.readValue(Int::class.java.classLoader) as? Int
        balance = parcel.readValue(Double::class.java.classLoader) as? Double
        pointBalance = parcel.readValue(Double::class.java.classLoader) as? Double
        usedPointBalance = parcel.readValue(Double::class.java.classLoader) as? Double
        earnPoint = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        spendPoint = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        image = parcel.readString()
        image2 = parcel.readString()
        isBrivovexAllowance = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isMobilePayment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mobilePaymentButtonMessage = parcel.readString()
        mobilePaymentMessage = parcel.readString()
        mobileStatus = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Sets the parcel layout the Parcel constructor relies on. flags is unused because no nested
     * Parcelable is written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cardId)
        parcel.writeValue(serviceId)
        parcel.writeValue(isDefault)
        parcel.writeString(description)
        parcel.writeValue(endingBalance)
        parcel.writeValue(balance)
        parcel.writeValue(pointBalance)
        parcel.writeValue(usedPointBalance)
        parcel.writeValue(earnPoint)
        parcel.writeValue(spendPoint)
        parcel.writeString(image)
        parcel.writeString(image2)
        parcel.writeValue(isBrivovexAllowance)
        parcel.writeValue(isMobilePayment)
        parcel.writeString(mobilePaymentButtonMessage)
        parcel.writeString(mobilePaymentMessage)
        parcel.writeValue(mobileStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this up when a card is unparcelled, and createFromParcel hands the work to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SodexoCard> {
        override fun createFromParcel(parcel: Parcel): SodexoCard {
            return SodexoCard(parcel)
        }

        /**
         * Gives an all-null array of the requested length, for example four nulls for size 4.
         */
        override fun newArray(size: Int): Array<SodexoCard?> {
            return arrayOfNulls(size)
        }
    }
}

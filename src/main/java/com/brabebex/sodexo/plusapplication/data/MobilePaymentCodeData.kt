/*
 * A one-time-code response that Gson fills from JSON and that can travel inside a Parcel. All
 * fields are private, so instances only carry data between components. The Parcel constructor
 * reads the eight fields in exactly the order writeToParcel writes them.
 */
package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MobilePaymentCodeData() : Parcelable {

    @SerializedName("otp")
    private var otp:String? = null

    @SerializedName("encryptedOtp")
    private var encryptedOtp:String? = null

    /**
     * The JSON key is singular ("otpValidSecond") while the property is plural; Gson goes by the
     * key.
     */
    @SerializedName("otpValidSecond")
    private var otpValidSeconds:Long? = null

    @SerializedName("otpCreateDate")
    private var otpCreateDate:String? = null

    @SerializedName("otpEndDate")
    private var otpEndDate:String? = null

    @SerializedName("status")
    private var status:Boolean? = null

    @SerializedName("responseCode")
    private var responseCode:Int? = null

    @SerializedName("errorText")
    private var errorText:String? = null

    /**
     * This order matches writeToParcel field by field; strings first, then boxed values tagged by
     * writeValue.
     */
    constructor(parcel: Parcel) : this() {
        otp = parcel.readString()
        encryptedOtp = parcel.readString()
        // Long, Boolean and Int fields are boxed through writeValue/readValue, so a null written
        // comes back null.
        otpValidSeconds = parcel.readValue(Long::class.java.classLoader) as? Long
        otpCreateDate = parcel.readString()
        otpEndDate = parcel.readString()
        status = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        responseCode = parcel.readValue(Int::class.java.classLoader) as? Int
        errorText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(otp)
        parcel.writeString(encryptedOtp)
        parcel.writeValue(otpValidSeconds)
        parcel.writeString(otpCreateDate)
        parcel.writeString(otpEndDate)
        parcel.writeValue(status)
        parcel.writeValue(responseCode)
        parcel.writeString(errorText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MobilePaymentCodeData> {
        override fun createFromParcel(parcel: Parcel): MobilePaymentCodeData {
            return MobilePaymentCodeData(parcel)
        }

        override fun newArray(size: Int): Array<MobilePaymentCodeData?> {
            return arrayOfNulls(size)
        }
    }
}

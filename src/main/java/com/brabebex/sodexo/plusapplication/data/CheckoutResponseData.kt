/*
 * A checkout result that Gson fills from the JSON keys named in @SerializedName, made Parcelable
 * so it can pass between Android components. Only checkoutId can be read from outside.
 * writeToParcel and the Parcel constructor handle the same seventeen fields in the same order and
 * with matching write/read pairs, and CREATOR uses that constructor to rebuild an instance. Any
 * field added or moved must change both methods together.
 */
package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CheckoutResponseData() : Parcelable {

    /**
     * The private setter leaves assignment to Gson's reflection and to the Parcel constructor.
     */
    @SerializedName("id")
    var checkoutId: String? = null
        private set

    @SerializedName("orderId")
    private var orderId: String? = null

    @SerializedName("taxAmount")
    private var taxAmount: Double? = null

    @SerializedName("totalPrice")
    private var totalPrice: Double? = null

    @SerializedName("shipping")
    private var shipping: Double? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("totalPoints")
    private var totalPoints: Double? = null

    @SerializedName("userPoints")
    private var userPoints: Double? = null

    @SerializedName("statusText")
    private var statusText: String? = null

    @SerializedName("addressVerifyPoint")
    private var addressVerifyPoint: Double? = null

    @SerializedName("secure3DResponse")
    private var secure3DResponse: Double? = null

    @SerializedName("bkmExpressResponse")
    private var bkmExpressResponse: Double? = null

    /**
     * Gson fills this from the key exactly as written, "isSecury3D", so the key and not the
     * property name must match the JSON.
     */
    @SerializedName("isSecury3D")
    private var isSecure3D: Boolean? = null

    @SerializedName("isBkmExpress")
    private var isBkmExpress: Boolean? = null

    @SerializedName("orderTrackingLink")
    private var orderTrackingLink: String? = null

    @SerializedName("restaurantType")
    private var restaurantType: String? = null

    @SerializedName("isVir")
    private var isVir: String? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkoutId)
        parcel.writeString(orderId)
        // writeValue stores a type tag before each boxed Double, so a null survives the round
        // trip, which writeDouble could not do.
        parcel.writeValue(taxAmount)
        parcel.writeValue(totalPrice)
        parcel.writeValue(shipping)
        parcel.writeString(status)
        parcel.writeValue(totalPoints)
        parcel.writeValue(userPoints)
        parcel.writeString(statusText)
        parcel.writeValue(addressVerifyPoint)
        parcel.writeValue(secure3DResponse)
        parcel.writeValue(bkmExpressResponse)
        // Boolean? also goes through writeValue, keeping null distinct from false.
        parcel.writeValue(isSecure3D)
        parcel.writeValue(isBkmExpress)
        parcel.writeString(orderTrackingLink)
        parcel.writeString(restaurantType)
        parcel.writeString(isVir)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads must mirror writeToParcel one for one. Swapping two lines would make every later field
     * read the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        checkoutId = parcel.readString()
        orderId = parcel.readString()
        // readValue returns the boxed value or null. The as? cast gives null instead of throwing
        // if the stored value is not a Double.
        taxAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        totalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        shipping = parcel.readValue(Double::class.java.classLoader) as? Double
        status = parcel.readString()
        totalPoints = parcel.readValue(Double::class.java.classLoader) as? Double
        userPoints = parcel.readValue(Double::class.java.classLoader) as? Double
        statusText = parcel.readString()
        addressVerifyPoint = parcel.readValue(Double::class.java.classLoader) as? Double
        secure3DResponse = parcel.readValue(Double::class.java.classLoader) as? Double
        bkmExpressResponse = parcel.readValue(Double::class.java.classLoader) as? Double
        isSecure3D = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBkmExpress = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        orderTrackingLink = parcel.readString()
        restaurantType = parcel.readString()
        isVir = parcel.readString()
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable machinery
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<CheckoutResponseData> {
        override fun createFromParcel(parcel: Parcel): CheckoutResponseData {
            return CheckoutResponseData(parcel)
        }

        /**
         * Used when a Parcel holds an array of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<CheckoutResponseData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds an address record as Gson maps it from the JSON keys named in the SerializedName
 * annotations, and carries it between Android components as a Parcelable. Every field is private
 * or has a private setter, so only Gson and the Parcel constructor fill it. The Parcel constructor
 * must read values in the same order writeToParcel writes them: fifteen strings, then
 * regionGroupId, orderType, isDefault, region and finally the province as a JSON string. Android
 * rebuilds instances through CREATOR.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import app.model.Province

class Addresses : Parcelable {
    @SerializedName("id")
    var id: String? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("region")
    var region: Region? = null
        private set
    @SerializedName("isDefault")
    var isDefault: Boolean? = false
        /**
         * Starts as false when the no-argument constructor runs, but the Parcel constructor can
         * still set it to null if null was written.
         */
        private set
    @SerializedName("provinceName")
    private var provinceName: String? = null
    @SerializedName("company")
    var company: String? = null
        private set
    @SerializedName("type")
    var type: String? = null
        private set
    @SerializedName("details")
    var details: String? = null
        private set
    @SerializedName("userName")
    var userName: String? = null
        private set
    @SerializedName("email")
    var email: String? = null
        private set
    @SerializedName("mobileNo")
    var mobileNo: String? = null
        private set
    @SerializedName("altNo")
    var altNo: String? = null
        private set
    @SerializedName("internalNo")
    private var internalNo: String? = null
    @SerializedName("addressType")
    var addressType: String? = null
        private set
    @SerializedName("taxOffice")
    private var taxOffice: String? = null
    @SerializedName("taxNumber")
    private var taxNumber: String? = null
    @SerializedName("geoLocation")
    private var geoLocation: String? = null
    @SerializedName("regionGroupId")
    private var regionGroupId: Int? = null
    @SerializedName("orderType")
    private var orderType: String? = null
    @SerializedName("province")
    var province: Province? = null
        private set

    constructor() : super()

    /**
     * Delegates to the no-argument constructor so field initializers run first, then overwrites
     * every field from the parcel. If this order drifts from writeToParcel, each later value lands
     * in the wrong field and a cast can fail.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        provinceName = parcel.readString()
        company = parcel.readString()
        type = parcel.readString()
        details = parcel.readString()
        userName = parcel.readString()
        email = parcel.readString()
        mobileNo = parcel.readString()
        altNo = parcel.readString()
        internalNo = parcel.readString()
        addressType = parcel.readString()
        taxOffice = parcel.readString()
        taxNumber = parcel.readString()
        geoLocation = parcel.readString()
        // readValue gives back a boxed Int or null, and the safe cast keeps a null regionGroupId
        // as null instead of throwing.
        regionGroupId = parcel.readValue(Int::class.java.classLoader) as? Int
        orderType = parcel.readString()
        isDefault = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        region = parcel.readValue(Region::class.java.classLoader) as? Region
        // The province is no Parcelable; it travels as its JSON.
        province = Gson().fromJson(parcel.readString(), Province::class.java)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The loop writes fifteen strings in the exact order the Parcel constructor reads them one
        // by one, so a new string field must go in at the same position in both places.
        for (text in arrayOf(id, name, provinceName, company, type, details, userName, email, mobileNo, altNo,
                internalNo, addressType, taxOffice, taxNumber, geoLocation)) {
            dest.writeString(text)
        }
        dest.writeValue(regionGroupId)
        dest.writeString(orderType)
        dest.writeValue(isDefault)
        dest.writeValue(region)
        // Gson writes a null province as the text null, which fromJson reads back as null, so a
        // missing province survives the round trip.
        dest.writeString(Gson().toJson(province))
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR, and newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<Addresses> {
        override fun createFromParcel(parcel: Parcel): Addresses {
            return Addresses(parcel)
        }

        override fun newArray(size: Int): Array<Addresses?> {
            return arrayOfNulls(size)
        }
    }

}

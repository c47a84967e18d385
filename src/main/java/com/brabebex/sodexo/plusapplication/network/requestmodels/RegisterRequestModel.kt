/*
 * Builds the registration request body: callers set the public properties, and Gson serializes
 * them under the @SerializedName keys. Two of those keys, MobileNo and SmsCode, begin with a
 * capital letter, unlike their property names. The same object can be handed between Android
 * components as a Parcelable, with CREATOR rebuilding it through the parcel constructor.
 */
package com.brabebex.sodexo.plusapplication.network.requestmodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property starts null, and Gson leaves null fields out of its JSON by default, so unset
 * values are missing from the request unless the Gson instance is set to serialize nulls.
 */
class RegisterRequestModel() : Parcelable {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("surname")
    var surname: String? = null

    @SerializedName("birthday")
    var birthday: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("MobileNo")
    var mobileNo: String? = null

    @SerializedName("allowEmail")
    var allowEmail: Boolean? = null

    @SerializedName("allowKVKK")
    var allowKVKK: Boolean? = null

    @SerializedName("allowSms")
    var allowSms: Boolean? = null

    @SerializedName("allowPhone")
    var allowPhone: Boolean? = null

    @SerializedName("SmsCode")
    var smsCode: Int? = null

    /**
     * Must mirror writeToParcel field for field: name, surname, birthday, email, password, mobileNo,
     * then allowEmail, allowKVKK, allowSms, allowPhone and smsCode. The boxed Booleans and the Int go through
     * readValue, so a null stays null instead of becoming false or zero.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        surname = parcel.readString()
        birthday = parcel.readString()
        email = parcel.readString()
        password = parcel.readString()
        mobileNo = parcel.readString()
        allowEmail = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allowKVKK = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allowSms = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allowPhone = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        smsCode = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Any field added here needs a matching read at the same position in the parcel constructor.
     * The Boolean and Int fields use writeValue because the primitive writers cannot record a
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(birthday)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(mobileNo)
        parcel.writeValue(allowEmail)
        parcel.writeValue(allowKVKK)
        parcel.writeValue(allowSms)
        parcel.writeValue(allowPhone)
        parcel.writeValue(smsCode)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for Parcel to find it when rebuilding a
     * RegisterRequestModel.
     */
    companion object CREATOR : Parcelable.Creator<RegisterRequestModel> {
        override fun createFromParcel(parcel: Parcel): RegisterRequestModel {
            return RegisterRequestModel(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<RegisterRequestModel?> {
            return arrayOfNulls(size)
        }
    }


}

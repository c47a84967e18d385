/*
 * A user profile that Gson fills from JSON and that is passed between components as a Parcelable.
 * Only name, surname and birthday are readable from outside. writeToParcel and the Parcel
 * constructor handle the seventeen fields in one shared order, which differs from the declaration
 * order (active goes near the end). Both methods must change together.
 */
package com.brabebex.sodexo.plusapplication.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class User() : Parcelable {

    /**
     * Because User has a no-arg constructor, Gson runs it, so active stays false when the JSON
     * omits the key. An explicit JSON null still sets it to null.
     */
    @SerializedName("active")
    private var active:Boolean? = false

    @SerializedName("id")
    private var userId:String? = null

    @SerializedName("name")
    var name:String? = null
        private set

    @SerializedName("surname")
    var surname:String? = null
        private set

    @SerializedName("email")
    private var email:String? = null

    @SerializedName("facebookId")
    private var facebookId:String? = null

    @SerializedName("mobileNo")
    private var mobileNo:String? = null

    /**
     * Nullable Long, so it goes through writeValue and readValue to keep null.
     */
    @SerializedName("tckn")
    private var tckn:Long? = null

    /**
     * verified and passwordNotSet are non-null Booleans. They are stored as one byte each, so no
     * type tag is needed.
     */
    @SerializedName("verified")
    private var verified = false

    @SerializedName("passwordNotSet")
    private var passwordNotSet = false

    @SerializedName("city")
    private var city:String? = null

    @SerializedName("birthday")
    var birthday:String? = null
        private set

    @SerializedName("gender")
    private var gender:String? = null

    @SerializedName("points")
    private var points:Int? = null

    @SerializedName("paymentAccounts")
    private var paymentAccounts:Array<String>? = null

    @SerializedName("token")
    private var token:String? = null

    @SerializedName("smsCode")
    private var smsCode:String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(email)
        parcel.writeString(facebookId)
        parcel.writeString(mobileNo)
        parcel.writeValue(tckn)
        // true is written as 1 and false as 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (verified) 1 else 0)
        parcel.writeByte(if (passwordNotSet) 1 else 0)
        parcel.writeString(city)
        parcel.writeString(birthday)
        parcel.writeString(gender)
        parcel.writeValue(points)
        // active is written after points even though it is declared first. The constructor reads
        // it at this same position.
        parcel.writeValue(active)
        // A null array is recorded as length -1, and createStringArray returns null for it, so
        // null is kept apart from an empty array.
        parcel.writeStringArray(paymentAccounts)
        parcel.writeString(token)
        parcel.writeString(smsCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        userId = parcel.readString()
        name = parcel.readString()
        surname = parcel.readString()
        email = parcel.readString()
        facebookId = parcel.readString()
        mobileNo = parcel.readString()
        tckn = parcel.readValue(Long::class.java.classLoader) as? Long
        // Mirrors the byte encoding at writeToParcel: 0 means false, anything else true.
        verified = parcel.readByte() != 0.toByte()
        passwordNotSet = parcel.readByte() != 0.toByte()
        city = parcel.readString()
        birthday = parcel.readString()
        gender = parcel.readString()
        points = parcel.readValue(Int::class.java.classLoader) as? Int
        active = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // createStringArray allocates a new array from the stored length and elements.
        paymentAccounts = parcel.createStringArray()
        token = parcel.readString()
        smsCode = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}

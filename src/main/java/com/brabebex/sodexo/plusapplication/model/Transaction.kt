/*
 * Holds one transaction record that Gson fills by matching JSON keys to the @SerializedName
 * annotations on these private properties. It can also be passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel handle the fourteen fields in the same
 * fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.brabebex.sodexo.plusapplication.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives Gson and the parcel constructor a no-argument starting point
 * in which every field is null.
 */
class Transaction() : Parcelable {

    @SerializedName("balance")
    private var balance: Double? = null

    @SerializedName("status")
    private var status: Int? = null

    @SerializedName("firmName")
    private var firmName: String? = null

    @SerializedName("transactionType")
    private var transactionType: String? = null

    @SerializedName("transactionAmount")
    private var transactionAmount: Double? = null

    @SerializedName("transactionDateTime")
    private var transactionDateTime: String? = null

    @SerializedName("category")
    private var category: String? = null

    @SerializedName("earnPoint")
    private var earnPoint: Double? = null

    @SerializedName("town")
    private var town: String? = null

    @SerializedName("service")
    private var service: String? = null

    @SerializedName("branchName")
    private var branchName: String? = null

    @SerializedName("branchId")
    private var branchId: Long? = null

    @SerializedName("orderId")
    private var orderId: String? = null

    @SerializedName("city")
    private var city: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so moving one line makes
     * every later field read another's data. Numbers go through readValue, whose stored type tag
     * lets a written null come back as null. The as? cast turns a value of an unexpected type into
     * null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        balance = parcel.readValue(Double::class.java.classLoader) as? Double
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        firmName = parcel.readString()
        transactionType = parcel.readString()
        transactionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        transactionDateTime = parcel.readString()
        category = parcel.readString()
        earnPoint = parcel.readValue(Double::class.java.classLoader) as? Double
        town = parcel.readString()
        service = parcel.readString()
        branchName = parcel.readString()
        branchId = parcel.readValue(Long::class.java.classLoader) as? Long
        orderId = parcel.readString()
        city = parcel.readString()
    }

    /**
     * Nullable numbers use writeValue, which stores a type tag so that null survives, and
     * writeString also carries null. A new field needs a line at the same position here and in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(balance)
        parcel.writeValue(status)
        parcel.writeString(firmName)
        parcel.writeString(transactionType)
        parcel.writeValue(transactionAmount)
        parcel.writeString(transactionDateTime)
        parcel.writeString(category)
        parcel.writeValue(earnPoint)
        parcel.writeString(town)
        parcel.writeString(service)
        parcel.writeString(branchName)
        parcel.writeValue(branchId)
        parcel.writeString(orderId)
        parcel.writeString(city)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class exposes the static CREATOR field that Parcel looks up when it
     * unmarshals a Transaction.
     */
    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            return Transaction(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }

}

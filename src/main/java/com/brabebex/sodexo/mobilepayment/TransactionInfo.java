/*
 * Gson model of one payment result, filled only by deserialization and exposed through getters.
 * Every field is a String, amounts included, so readers parse amounts after turning a comma into a
 * dot. PaymentSuccessFragment treats errorCode "00" as success and shows errorMessage otherwise.
 */
package com.brabebex.sodexo.mobilepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class TransactionInfo {

    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    @SerializedName("merchantName")
    @Expose
    private String merchantName;

    @SerializedName("remainingBalance")
    @Expose
    private String remainingBalance;

    @SerializedName("remainingPoint")
    @Expose
    private String remainingPoint;

    @SerializedName("transactionDate")
    @Expose
    private String transactionDate;

    /**
     * Compared against "25", "26", "35" and "36" to pick the points rows; it may be null.
     */
    @SerializedName("transactionType")
    @Expose
    private String transactionType;

    /**
     * usedAmount, usedPoints and earnedPoints are each parsed as numbers, and a value of zero or
     * less hides the matching row.
     */
    @SerializedName("usedAmount")
    @Expose
    private String usedAmount;

    @SerializedName("usedPoints")
    @Expose
    private String usedPoints;

    @SerializedName("earnedPoints")
    @Expose
    private String earnedPoints;

    public String getEarnedPoints() {
            return earnedPoints;
        }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    public String getRemainingPoint() {
        return remainingPoint;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public String getUsedPoints() {
        return usedPoints;
    }
}

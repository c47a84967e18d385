/*
 * Receives a balance reply from Gson. Each private field is filled from the JSON key named in its
 * SerializedName, together with what GenericWrapper declares, and the nested "redirection" object
 * is parsed into a RedirectionWrapper. Amounts and point counts arrive as strings, so callers
 * parse them and must allow for null when a key is missing.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class BalanceWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    /**
     * The keys spell "Loyality" here but "loyalty" in loyaltyRegister below. Each must match the
     * server's key exactly, so normalising either spelling would stop that field from being
     * filled.
     */
    @SerializedName("totalLoyalityPoint")
    @Expose
    private String totalLoyalityPoint;
    @SerializedName("usedLoyalityPoint")
    @Expose
    private String usedLoyalityPoint;
    @SerializedName("waitingBalance")
    @Expose
    private String waitingBalance;

    /**
     * Fields are declared in scattered places between accessors. Gson matches by key, not by
     * position, so this order carries no meaning.
     */
    @SerializedName("loyaltyRegister")
    @Expose
    private String loyaltyRegister;

    @SerializedName("loyaltyRegisterText")
    @Expose
    private String loyaltyRegisterText;

    public String getLoyaltyRegister() {
        return loyaltyRegister;
    }

    public void setLoyaltyRegister(String loyaltyRegister) {
        this.loyaltyRegister = loyaltyRegister;
    }

    public String getLoyaltyRegisterText() {
        return loyaltyRegisterText;
    }

    public void setLoyaltyRegisterText(String loyaltyRegisterText) {
        this.loyaltyRegisterText = loyaltyRegisterText;
    }

    /**
     * Gson builds a RedirectionWrapper from the nested JSON object here. This field stays null
     * when the key is absent or its value is null, so check it before calling its getters.
     */
    @SerializedName("redirection")
    @Expose
    private RedirectionWrapper redirection;
    @SerializedName("availablePoint")
    @Expose
    private String availablePoint;

    public String getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(String availablePoint) {
        this.availablePoint = availablePoint;
    }

    public RedirectionWrapper getRedirection() {
        return redirection;
    }

    public void setRedirection(RedirectionWrapper redirection) {
        this.redirection = redirection;
    }

    @SerializedName("balance")
    @Expose
    private String balance;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTotalLoyalityPoint() {
        return totalLoyalityPoint;
    }

    public void setTotalLoyalityPoint(String totalLoyalityPoint) {
        this.totalLoyalityPoint = totalLoyalityPoint;
    }

    public String getUsedLoyalityPoint() {
        return usedLoyalityPoint;
    }

    public void setUsedLoyalityPoint(String usedLoyalityPoint) {
        this.usedLoyalityPoint = usedLoyalityPoint;
    }

    public String getWaitingBalance() {
        return waitingBalance;
    }

    public void setWaitingBalance(String waitingBalance) {
        this.waitingBalance = waitingBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}

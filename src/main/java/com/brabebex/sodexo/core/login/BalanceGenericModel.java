/*
 * Plain holder for one card's balance and loyalty figures. It carries no Gson annotations and is
 * filled through its seven-argument constructor or its setters. Every amount and point count is
 * kept as a String, so callers do any numeric parsing or formatting and must allow for null.
 */
package com.brabebex.sodexo.core.login;

public class BalanceGenericModel {

    private String serviceId;
    private String cardNo;
    private String balance;
    private String waitingBalance;
    private String loyalityPoint;
    private String totalLoyalityPoint;
    private String usedLoyalityPoint;

    /**
     * Arguments are positional and all Strings, so swapping two, say balance and waitingBalance,
     * still compiles but stores each value under the wrong getter. Keep call sites in this exact
     * order.
     */
    public BalanceGenericModel(String serviceId, String cardNo, String balance, String waitingBalance, String loyalityPoint, String totalLoyalityPoint, String usedLoyalityPoint) {
        this.serviceId = serviceId;
        this.cardNo = cardNo;
        this.balance = balance;
        this.waitingBalance = waitingBalance;
        this.loyalityPoint = loyalityPoint;
        this.totalLoyalityPoint = totalLoyalityPoint;
        this.usedLoyalityPoint = usedLoyalityPoint;
    }

    public String getBalance() {
        return balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getLoyalityPoint() {
        return loyalityPoint;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTotalLoyalityPoint() {
        return totalLoyalityPoint;
    }

    public String getUsedLoyalityPoint() {
        return usedLoyalityPoint;
    }

    public String getWaitingBalance() {
        return waitingBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setLoyalityPoint(String loyalityPoint) {
        this.loyalityPoint = loyalityPoint;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTotalLoyalityPoint(String totalLoyalityPoint) {
        this.totalLoyalityPoint = totalLoyalityPoint;
    }

    public void setUsedLoyalityPoint(String usedLoyalityPoint) {
        this.usedLoyalityPoint = usedLoyalityPoint;
    }

    public void setWaitingBalance(String waitingBalance) {
        this.waitingBalance = waitingBalance;
    }
}

/*
 * Stores the app's settings, tokens, counters and refresh timestamps in the private "sodexo"
 * preferences file, and a few reads also check a second "ttplatin" file. The constructor creates
 * one editor that every setter shares. Most setters commit right away, so those writes land
 * synchronously. getInstance caches the first instance it builds, so the context passed on that
 * first call is the one kept; the public constructor can still build extra instances. Each
 * refresh-time update method stamps the current time, and the matching getter turns the elapsed
 * time since that stamp into text.
 */
package com.brabebex.sodexo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class AppPreferences {

    /**
     * Kept so the "ttplatin" file can be opened on demand by getValdetecId and getCampaignCount.
     */
    Context context;
    /**
     * One editor is shared by all setters, so a put made by one setter is written by whichever
     * commit runs next.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private static AppPreferences instance;

    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("sodexo", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first call creates the instance with its context, and later calls return that same
     * object whatever context they pass; there is no locking around the null check.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void setAppToken(String appToken) {
        editor.putString("appToken", appToken).commit();
    }

    public void setUserId(String userId) {
        editor.putString("userID", userId).commit();
    }

    public void setLoyalty(boolean isLoyalty) {
        editor.putBoolean("isLoyalty", isLoyalty);
        editor.commit();
    }

    public void setMerchantActive(boolean isActive) {
        editor.putBoolean("isMerchantActive", isActive);
        editor.commit();
    }

    public void setMobilePaymentActive(boolean isActive) {
        editor.putBoolean("isMobilePaymentActive", isActive);
        editor.commit();
    }

    /**
     * Writes false, and isPlaceDetailFirstOpen returns true until this has been called once.
     */
    public void resetPlaceDetailFirstOpen() {
        editor.putBoolean("placeDetailFirstOpenForMobilePayment", false);
        editor.commit();
    }

    public void setUpdateInfoShownCount(int count) {
        editor.putInt("update_your_info_shown_count", count);
        editor.commit();
    }

    public void setSodexoPlusToken(String token) {
        editor.putString("sodexoPlusToken", token);
        editor.commit();
    }

    public void setLocationPermissionAsked(boolean isAsked) {
        editor.putBoolean("isLocationPermissionAsked", isAsked);
        editor.commit();
    }

    public void setLoyaltyActive(boolean isActive) {
        editor.putBoolean("isLoyaltyActive", isActive);
        editor.commit();
    }

    /**
     * A value of 2 stored under appID in the "ttplatin" file overrides everything and returns 2.
     * Otherwise the value comes from "valdetecID"+appID, or 0 when unset.
     */
    public int getValdetecId(String appID) {
        SharedPreferences ttPlatinPreferences = context.getSharedPreferences("ttplatin", Context.MODE_PRIVATE);
        if (ttPlatinPreferences.getInt(appID, 0) == 2) {
            return 2;
        }
        return preferences.getInt("valdetecID" + appID, 0);
    }

    /**
     * Reads the string stored under the capitalised "Campaign" prefix, which is a separate key
     * from the integer counter under the lowercase "campaign" prefix.
     */
    public String getCampaign(String key) {
        return preferences.getString("Campaign" + key, "");
    }

    /**
     * Follows the same rule as getValdetecId: a 2 stored under the raw key in "ttplatin" wins;
     * otherwise the counter under "campaign"+key is returned, defaulting to 0.
     */
    public int getCampaignCount(String key) {
        SharedPreferences ttPlatinPreferences = context.getSharedPreferences("ttplatin", Context.MODE_PRIVATE);
        if (ttPlatinPreferences.getInt(key, 0) == 2) {
            return 2;
        }
        return preferences.getInt("campaign" + key, 0);
    }

    /**
     * Once 2 is stored for an appID, the value is frozen: after saveValdetecId("a", 2), a call to
     * saveValdetecId("a", 5) returns early and writes nothing.
     */
    public void saveValdetecId(String appID, int valdetecId) {
        if (preferences.getInt("valdetecID" + appID, 0) == 2) return;
        editor.putInt("valdetecID" + appID, valdetecId);
        editor.commit();
    }

    /**
     * Same freeze rule as saveValdetecId: a stored count of 2 is never overwritten.
     */
    public void saveCampaign(String key, int count) {
        if (preferences.getInt("campaign" + key, 0) == 2) return;
        editor.putInt("campaign" + key, count);
        editor.commit();
    }

    public void setCampaign(String key, String value) {
        editor.putString("Campaign" + key, value);
        editor.commit();
    }

    public void setBadge(int currentBadge) {
        editor.putInt("badge", currentBadge);
        editor.commit();
    }

    public int getBadge() {
        return preferences.getInt("badge", 0);
    }

    public String getAppToken() {
        return preferences.getString("appToken", "");
    }

    public int getUpdateInfoShownCount() {
        return preferences.getInt("update_your_info_shown_count", 0);
    }

    public String getUserId() {
        return preferences.getString("userID", "");
    }

    public boolean isLocationPermissionAsked(){
        return preferences.getBoolean("isLocationPermissionAsked", false);
    }

    /**
     * All three must hold: the loyalty flag, a non-empty stored user id and the active flag. A
     * missing user id alone turns loyalty off.
     */
    public boolean isLoyaltyEnabled() {
        return preferences.getBoolean("isLoyalty", false) && getUserId().length() > 0 && isLoyaltyActive();
    }

    public boolean isLoyaltyActive() {
        return preferences.getBoolean("isLoyaltyActive", false);
    }

    public boolean isMerchantActive() {
        return preferences.getBoolean("isMerchantActive", false);
    }

    public boolean isMobilePaymentActive() {
        return preferences.getBoolean("isMobilePaymentActive", false);
    }

    /**
     * The key defaults to true when it is absent. The catch also returns true when the key holds a
     * non-boolean value, which getBoolean rejects with a ClassCastException.
     */
    public boolean isPlaceDetailFirstOpen() {
        try {
            return preferences.getBoolean("placeDetailFirstOpenForMobilePayment", true);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Splits the gap since lastRefreshTime into hours, minutes and seconds, each taken from the
     * remainder of the previous unit. For example, 3,725,000 ms gives 1 hour with 125,000 left,
     * then 2 minutes with 5,000 left, then 5 seconds, producing "1 sa 2 dk 5 sn önce".
     */
    public String getLastRefreshTimeAgo() {
        Long tsLong = new Date(System.currentTimeMillis()).getTime();
        // When no stamp exists the current time is used, so the gap is 0 and the method returns an
        // empty string.
        Long lastRefreshLong = preferences.getLong("lastRefreshTime", tsLong);
        Long times = tsLong - lastRefreshLong;
        String temp_str = "";
        if (times >= 1000 * 60 * 60) {
            Long minutes = (times / (1000 * 60 * 60));
            temp_str = minutes + " sa";
            times = times % (1000 * 60 * 60);
        }
        if (times >= 1000 * 60) {
            Long minutes = (times / (1000 * 60));
            temp_str += " " + minutes + " dk";
            times = times % (1000 * 60);
        }
        if (times >= 1000) {
            Long minutes = (times / (1000));
            temp_str += " " + minutes + " sn";
        }

        // The suffix is added only if at least one unit was written. A gap under one second, or a
        // stamp in the future, leaves the string empty.
        if (!temp_str.isEmpty())
            temp_str += " önce";
        return temp_str;

    }

    /**
     * Stamps the current time in milliseconds, which getLastRefreshTimeAgo later subtracts from
     * the clock.
     */
    public void updateRefreshTime() {
        Date now = new Date(System.currentTimeMillis());
        editor.putLong("lastRefreshTime", now.getTime()).apply();
        editor.commit();
    }


    /**
     * Works the same as getLastRefreshTimeAgo, but reads the separate
     * lastCardTransactionsRefreshTime stamp written by updateCardTransactionsRefreshTime.
     */
    public String getLastCardTransactionsRefreshTimeAgo() {
        Long tsLong = new Date(System.currentTimeMillis()).getTime();
        Long lastRefreshLong = preferences.getLong("lastCardTransactionsRefreshTime", tsLong);
        Long times = tsLong - lastRefreshLong;
        String temp_str = "";
        if (times >= 1000 * 60 * 60) {
            Long minutes = (times / (1000 * 60 * 60));
            temp_str = minutes + " sa";
            times = times % (1000 * 60 * 60);
        }
        if (times >= 1000 * 60) {
            Long minutes = (times / (1000 * 60));
            temp_str += " " + minutes + " dk";
            times = times % (1000 * 60);
        }
        if (times >= 1000) {
            Long minutes = (times / (1000));
            temp_str += " " + minutes + " sn";
        }

        if (!temp_str.isEmpty())
            temp_str += " önce";
        return temp_str;

    }

    public void updateCardTransactionsRefreshTime() {
        Date now = new Date(System.currentTimeMillis());
        editor.putLong("lastCardTransactionsRefreshTime", now.getTime()).apply();
        editor.commit();
    }
}

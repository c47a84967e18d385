/*
 * Token and user id live in AppPreferences and survive a restart. Everything else sits in fields
 * of this singleton and is lost when the process ends. Screens read and write those fields through
 * plain getters and setters that hand out the stored objects themselves, without copying. The
 * login checks look only at the stored user id: an empty id means signed out, and clearLogin
 * writes exactly that.
 */
package com.brabebex.sodexo.core.dagger;

import android.app.Dialog;
import android.content.Context;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.login.BalanceGenericModel;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.search.Category;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.helper.DialogHelper;
import com.garvaren.wiapush.core.model.host.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user's state for the whole process: the session token and user id (kept in
 * AppPreferences), and what the server sent in this run: profile, cards and their balances, the
 * selected card, push inbox, campaigns, İyi Yaşa content, categories and the last location.
 */
@Singleton
public class UserHelper {

    /**
     * Whether the "update your info" popup was shown in this run.
     */
    public boolean isUpdateYourInfoPopUpShown;

    private ProfileModel profile;
    /**
     * clearLogin and setCardList replace this list rather than emptying it, so a list a screen
     * took earlier still holds the old cards.
     */
    private List<CardModel> cardList = new ArrayList<>();
    /**
     * Final and cleared in place, so a reference taken from getCardsMap stays the live map after
     * clearLogin.
     */
    private final Map<String, BalanceGenericModel> cardsMap = new HashMap<>();
    private List<Notification> pushList = new ArrayList<>();
    private CampaignWrapper campaign;
    private ValdeTecWrapper valdeTec;
    private List<Category> categoryList;
    private Boolean userCheck;
    private String userCheckText;
    /**
     * An index into cardList that nothing here checks against the list's size; clearLogin resets
     * it to 0.
     */
    private int selectedCardIndex = 0;
    /**
     * Both coordinates stay 0 until their setters run, so before a location arrives the text
     * getters give "0.0".
     */
    private double latitude = 0;
    private double longitude = 0;

    @Inject
    public UserHelper() {
    }

    public String getAppToken(Context context) {
        return AppPreferences.getInstance(context).getAppToken();
    }

    public String getUserID(Context context) {
        return AppPreferences.getInstance(context).getUserId();
    }

    /**
     * Signed in means a stored user id of at least one character; after clearLogin the id is "",
     * its length is 0 and this returns false.
     */
    public boolean isLogin(Context context) {
        return getUserID(context).length() > 0;
    }

    /**
     * Shows the login-required message when no user is logged in.
     */
    public boolean isLoginAndShowMessage(Context context) {
        if (isLogin(context)) {
            return true;
        }
        // A new Dialog is built on the given context on each call. Android shows a dialog window
        // only from a context that can host windows, such as an Activity.
        DialogHelper.getInstance().showAlert(new Dialog(context), context.getString(R.string.usernotlogin));
        return false;
    }

    /**
     * Forgets the user, the profile and the cards; the app session token stays.
     */
    public void clearLogin(Context context) {
        // Writes an empty id instead of removing the key, which is the value isLogin treats as
        // signed out.
        AppPreferences.getInstance(context).setUserId("");
        profile = null;
        cardList = new ArrayList<>();
        cardsMap.clear();
        selectedCardIndex = 0;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    public List<CardModel> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardModel> cardList) {
        this.cardList = cardList;
    }

    public Map<String, BalanceGenericModel> getCardsMap() {
        return cardsMap;
    }

    public int getSelectedCardIndex() {
        return selectedCardIndex;
    }

    public void setSelectedCardIndex(int selectedCardIndex) {
        this.selectedCardIndex = selectedCardIndex;
    }

    public List<Notification> getPushList() {
        return pushList;
    }

    public void setPushList(List<Notification> pushList) {
        this.pushList = pushList;
    }

    public CampaignWrapper getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignWrapper campaign) {
        this.campaign = campaign;
    }

    public ValdeTecWrapper getValdeTec() {
        return valdeTec;
    }

    public void setValdeTec(ValdeTecWrapper valdeTec) {
        this.valdeTec = valdeTec;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public Boolean getUserCheck() {
        return userCheck;
    }

    /**
     * Boolean.valueOf gives true only for "true", in any letter case, and false for any other
     * text. A null input stays null, so getUserCheck can tell a missing value apart from false.
     */
    public void setUserCheck(String userCheck) {
        this.userCheck = userCheck == null ? null : Boolean.valueOf(userCheck);
    }

    public String getUserCheckText() {
        return userCheckText;
    }

    public void setUserCheckText(String userCheckText) {
        this.userCheckText = userCheckText;
    }

    /**
     * Text form of the stored double, for example 41.5 becomes "41.5"; getLat returns the same
     * value as a number.
     */
    public String getLatitutude() {
        return String.valueOf(latitude);
    }

    public void setLatitutude(double latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return String.valueOf(longitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }
}

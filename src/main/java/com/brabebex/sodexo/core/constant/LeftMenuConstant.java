/*
 * Defines the left-menu entries, each pairing an id, an icon drawable, a visible label, a
 * login-required flag and a target. pageType picks the kind of target: "fragment" entries carry a
 * Fragment instance and a null class name, "activity" entries carry a class name from
 * Class.getName() and a null fragment, and Logout carries neither. Declaration order, not itemId,
 * gives the sequence returned by values().
 */
package com.brabebex.sodexo.core.constant;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardFragment;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.cardoperations.checqueoperation.AddCheckqueActivity;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubListFragment;

import app.valdetec.ValdeTecFragment;
import app.brivovex.ui.BrivovexFragment;
import app.brirelix.OnlinePaymentPlacesFragment;
import explore.ExploreFragment;
import favorites.FavoritesFragment;

public enum LeftMenuConstant {
    /**
     * Each fragment is created once, when the enum is initialized, and getFragment() returns that
     * same instance every time afterwards.
     */
    AnaSayfa(0, R.drawable.left_dashboard, "Ana Sayfa", false, "fragment",null,new DashboardFragment()),
    Kesfet(1, R.drawable.left_explore, "Cardo'lu Mekânlar", false, "fragment",null, new ExploreFragment()),
    OnlineOdeme(2, R.drawable.pass_online_payment_icon, "Online Alışveriş", false, "fragment",null, new OnlinePaymentPlacesFragment()),
    Favorilerim(3, R.drawable.left_favorite, "Favorilerim", true, "fragment", null , new FavoritesFragment()),
    Brivovex(4, R.drawable.left_brivovex, "Brivovex", false, "fragment",null, new BrivovexFragment()),
    SodexoClub(5, R.drawable.left_sodexo_club, "Cardo Club", false, "fragment",null, new SodexoClubListFragment()),
    İyiYasa(6, R.drawable.left_good_live, "İyi Yaşa", false, "fragment",null, new ValdeTecFragment()),
    /**
     * itemId is neither unique nor ordered: 7 is unused, 11 comes before 10, and both
     * KartHareketleri and Logout use 9, so itemId alone cannot tell those two apart.
     */
    KartIslemleri(8, R.drawable.left_card_management, "Kart İşlemleri", true, "activity",CardManagementActivity.class.getName(), null),
    KartHareketleri(9, R.drawable.left_card_transactions, "Kart Hareketleri", true, "activity",CardTransactionsActivity.class.getName(),null),
    DigitalCekGirisi(11, R.drawable.left_cheque_management, "Mobil Çek Girişi", true, "activity",AddCheckqueActivity.class.getName(), null),
    BizeUlasin(10, R.drawable.left_contact_us, "Bize Ulaşın", true, "activity",ContactUsActivity.class.getName(), null),
    Logout(9, R.drawable.left_logout_icn, "Çıkış Yap", true, "logout",null, null);
    private final int itemId;
    private final String menuName;
    private final int resourceID;
    private final boolean isNeedLogin;
    private final String activity;
    private final String pageType;
    private final Fragment fragment;

    /**
     * Argument order differs from field order: pageType comes before the activity class name, and
     * the fragment is last.
     */
    LeftMenuConstant(int id,int resourceId, String name, boolean isNeedLogin,String pageType,String activity,Fragment fr ) {
        this.itemId = id;
        this.resourceID = resourceId;
        this.menuName = name;
        this.isNeedLogin = isNeedLogin;
        this.fragment=fr;
        this.pageType=pageType;
        this.activity=activity;
    }

    /**
     * Returns a fully qualified class name for activity entries and null for all others.
     */
    public String getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getItemId() {
        return itemId;
    }
    public String getMenuName() {
        return menuName;
    }

    public String getPageType() {
        return pageType;
    }

    public int getResourceID() {
        return resourceID;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }
}

/*
 * Holds fixed Turkish screen-name strings, with map views marked by a "Haritada Göster" suffix.
 * Names containing %s are templates for String.format with one argument. The six pass labels match
 * the PlaceTypeConstant menu names, so a getMenuName() result can fill those slots.
 */
package com.brabebex.sodexo.core.constant;

public class ScreenConstant {
    /**
     * kesfetScreenName is spelled without the ş used by the "Keşfet -" names, so it is a different
     * string from that prefix.
     */
    public static final String kesfetScreenName = "Kesfet";
    /**
     * myFavoritesScreenName and favorilerimScreenName hold the same value, so either one produces
     * identical output.
     */
    public static final String myFavoritesScreenName = "Favorilerim";
    public static final String favorilerimScreenName = "Favorilerim";
    public static final String brivovexPlacesScreenName = "Brivovex";
    public static final String brivovexMovementsScreenName = "Brivovex Hareketleriniz";
    public static final String brivovexInformationScreenName = "Brivovex Bilgilendirme";
    public static final String brivovexPointsScreenName = "Misketli Restoranlar";
    public static final String sodexoClubScreenName = "Cardo Club";
    public static final String valdeTecScreenName = "İyi Yaşa";
    /**
     * Each detail template takes one argument. For example,
     * String.format(valdeTecDetailScreenName, "X") gives "İyi Yaşa - Kampanya Detay - X".
     * Formatting it with no argument throws MissingFormatArgumentException.
     */
    public static final String sodexoClubDetailScreenName = "Cardo Club - Kampanya Detay - %s";
    public static final String valdeTecDetailScreenName = "İyi Yaşa - Kampanya Detay - %s";
    public static final String cardTransactionsChargesScreenName = "Kart Hareketleri - Harcamalarım";
    public static final String cardTransactionsRechargesScreenName = "Kart Hareketleri - Yüklemelerim";
    public static final String myFavoritesPlaceOnMapScreenName = "Favorilerim - Mekan Detay - Haritada Göster";
    public static final String myFavoritesCommentScreenName = "Favorilerim - Mekan Detay - Yorum Yap";
    /**
     * Each pass has a list name and a map-view name, and the map-view name is the list name plus "
     * - Haritada Göster".
     */
    public static final String exploreAllPlacesRestPassScreenName = "Keşfet - Restaurant Pass";
    public static final String exploreAllPlacesRestPassOnMapScreenName = "Keşfet - Restaurant Pass - Haritada Göster";
    public static final String exploreAllPlacesKarmaPassScreenName = "Keşfet - Gift Pass Karma";
    public static final String exploreAllPlacesKarmaPassOnMapScreenName = "Keşfet - Gift Pass Karma - Haritada Göster";
    public static final String exploreAllPlacesGiyimPassScreenName = "Keşfet - Gift Pass Giyim";
    public static final String exploreAllPlacesGiyimPassOnMapScreenName = "Keşfet - Gift Pass Giyim - Haritada Göster";
    public static final String exploreAllPlacesGidaPassScreenName = "Keşfet - Gift Pass Gıda";
    public static final String exploreAllPlacesGidaPassOnMapScreenName = "Keşfet - Gift Pass Gıda - Haritada Göster";
    public static final String exploreAllPlacesBusinessPassScreenName = "Keşfet - Business Pass";
    public static final String exploreAllPlacesBusinessOnMapPassScreenName = "Keşfet - Business Pass - Haritada Göster";
    public static final String exploreAllPlacesFuelPassScreenName = "Keşfet - FuelPass";
    public static final String exploreAllPlacesFuelPassOnMapScreenName = "Keşfet - FuelPass - Haritada Göster";
    /**
     * String.format(exploreAllPlaceDetailScreenName, PlaceTypeConstant.fuelPass.getMenuName())
     * gives "Keşfet - FuelPass - Mekan Detay". String.format ignores any extra arguments.
     */
    public static final String exploreAllPlacePlaceOnMapScreenName = "Keşfet - %s - Mekan Detay - Haritada Göster";
    public static final String exploreAllPlaceDetailScreenName = "Keşfet - %s - Mekan Detay";
    public static final String exploreAllPlaceCommentScreenName = "Keşfet - %s - Mekan Detay - Yorum Yap";
    public static final String myFavoritesPlaceDetailScreenName = "Favorilerim - Mekan Detay";
    /**
     * These labels repeat the PlaceTypeConstant names word for word, so editing only one side
     * makes the formatted names and the labels differ.
     */
    public static final String restaurantPass = "Restaurant Pass";
    public static final String giftPassKarma = "Gift Pass Karma";
    public static final String giftPassGiyim = "Gift Pass Giyim";
    public static final String giftPassGida = "Gift Pass Gıda";
    public static final String businessPass = "Business Pass";
    public static final String fuelPass = "FuelPass";
    public static final String onlinePayScreenName = "Online Alışveriş";
    public static final String stolenOrLostSodexoCardScreenName = "Kayıp/Çalıntı Kart";
    public static final String blockedSodexoCardScreenName = "Geçici Kart Bloke";
    public static final String addSodexoCardScreenName = "Kart Ekleme";
    public static final String notificationScreenName = "Bildirimler";
    public static final String notificationDetailScreenName = "Bildirimler Detay";
    public static final String contactUsScreenName = "Sol Menü - Bize Ulaşın";
    public static final String myProfileScreenName = "Profilim";
}

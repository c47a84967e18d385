/*
 * Collects shared string values in one class: camel-case names such as "userLoginV2" and
 * "getBalance", uppercase status tokens such as "SUCCESS" and "USER-NOT-LOGINNED", and a few fixed
 * request values such as a version, a channel and row numbers held as strings. Every member is
 * static, so callers read the fields directly without creating an instance.
 */
package com.brabebex.sodexo.core.constant;

public class ApiConstant {
    /**
     * Status tokens mix hyphens (USER-NOT-LOGINNED) and underscores (OTHER_DEVICE_ON_LOGIN), and
     * string comparison is exact, so respelling a value means any equals check written against the
     * old spelling no longer matches.
     */
    public static String USER_NOT_LOGINNED="USER-NOT-LOGINNED";
    public static String USERLOGINSUCCESS="USER-LOGIN-SUCCESS";
    public static String NO_RESULT = "NO-RESULT";
    /**
     * LASTROW, FIRSTROW and RANGE are numbers kept as strings. LASTROW and RANGE each hold their
     * own "20", so changing one leaves the other as it is.
     */
    public static final String LASTROW = "20";
    /**
     * Fields without final are not compile-time constants: the final String fields are inlined
     * into calling classes when they compile, while these are read at run time and can be
     * reassigned.
     */
    public static String MYFAVORITES = "getMyFavorite";
    public static String INSERTFAVORITE = "myFavorite";
    public static String MPAYMENTREGISTER = "mPaymentRegister";
    public static String APPLOGIN = "login";
    public static String APPLOGINSTATUS = "APP-LOGIN-SUCCESS";
    public static String APP_NOTLOGINNED = "APP-NOTLOGINNED";
    public static String OTHER_DEVICE_ON_LOGIN="OTHER_DEVICE_ON_LOGIN";
    public static String GETUSERPERMISSIONS="getUserPermissions";
    public static String SETUSERPERMISSIONS="setUserPermissionsNew";
    public static String USERLOGOUT="userlogout";
    public static String REGISTER="registerUser";
    public static String USERLOGIN = "userLoginV2";
    /**
     * FAIL and FAILED are two distinct tokens, and a check against one does not match the other.
     */
    public static String FAIL = "FAIL";
    public static String FAILED = "FAILED";
    public static String GENERATEOTP = "generateOTPV2";
    public static final String CONTENTCATEGORY = "Yorumlar";
    public static final String INSERTCONTENT = "insertComment";
    public static String OSINFO="lastOs";
    public static final String VERSION = "1.0";
    public static final String SUBSCRIBERCHANNEL = "mobile";
    public static String GETVERSION = "getVersion";
    public static String SENDDEVICEINFO = "sendDeviceInfo";
    public static final String CAPTCHAANSWER = "";
    public static final String SODEXO = "sodexo";
    public static final String FIRSTROW = "0";
    public static final String RANGE = "20";
    public static final String PARENTCONTENTID = "99";
    public static String GETCAMPAIGN = "getCampaing";
    /**
     * A field's value does not always follow its name: GETGOODLIFE holds "getValdeTec" and
     * GETONLINEPAYMENT holds "getSearchPay", so search by value when tracing where a string is
     * used.
     */
    public static String GETGOODLIFE = "getValdeTec";
    public static String GETLISTCATEGORY = "getListCategory";
    public static String GETLISTDISTRICT = "getListDistrict";
    public static String GETLISTCITY = "getListCity";
    /**
     * GETLISTCATEGORY and GETLISTCATEGORYNEW hold separate values, and the New one is not an alias
     * of the other.
     */
    public static String GETLISTCATEGORYNEW = "getListCategoryNew";
    public static String NEARBYPLACES = "getNearestPlaceNew";
    public static String SEARCHMERCHANTSCORE = "searchMerchantByScore";
    public static String GETPLUSTOKEN = "getPlusToken";
    public static String GETPLUSLINK = "getPlus";
    public static String ADDCARD = "addCardV2";
    public static String USERLOGINWITHSMSCODE = "userLoginWithSmsCodeV2";
    public static String GETCARDAVAILABILITY = "getCardAvailabity";
    public static String MYPROFILE = "myProfileV2";
    public static String GETPARAMS = "getParams";
    public static String GETPUSHINFO = "getPushInfo";
    public static String GETCAMPAIGNCODE = "getCampaingCode";
    public static String MENULOGINSERT = "menuLogInsert";
    public static String GETCAMPAIGNID = "getCampaingID";
    public static String GETGOODLIFEID = "getValdeTecID";
    public static String GETONLINEPAYMENT = "getSearchPay";
    public static String GETPASSPOINTS = "getPassPoints";
    public static String GETRESTRAURANTPASSPOINTS = "getRestaurantPassPointsNew";
    public static String GETMPPAYMENTREGISTER = "getMpPaymentRegister";
    public static String SETEXCHANGEBALANCE = "exchangeCardBalance";
    public static String GETLOYALITYSTATUS = "getLoyalityStatus";
    public static String SETLOYALITYREGISTER = "setLoyalityRegister";
    public static String GETBALANCE = "getBalance";
    public static String GETCARDINFO = "cardInfo";
    public static String ADDCARDBLOCK = "addCardBlock";
    public static String FORGOTPASSWORD = "forgotPassword";
    public static String FORGOTUSERNAME = "forgotUserName";
    public static String SPENDINGDETAIL = "spendDetail";
    public static String CHANGEUSERPASS = "changeUserPass";
    public static String GETLOYALTYINFO = "getLoyalytInfo";
    public static String CANCELOTP = "cancelOTPV2";
    /**
     * SUCCESS is the plain success token. Login results have their own values, USERLOGINSUCCESS
     * and APPLOGINSTATUS, which do not equal it.
     */
    public static String SUCCESS = "SUCCESS";
    public static String ABOUTDETAIL = "getCompanyAboutDetail";
    public static String CONTACTUS = "contactUs";
    public static String USERPROFILEUPDATE = "userProfileUpdate";
    public static String USERPROFILEPHOTOUPDATE = "userProfilePhotoUpdate";
    public static String GETFORUMCOMMENTSTEXT = "getForumCommentsText";
    public static String GETFORUMCOMMENTSPICTURE = "getForumCommentsPicture";
}

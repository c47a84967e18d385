/*
 * Declares the Retrofit endpoints the app calls, one method per backend operation. Every method
 * POSTs to the same relative path "getRequest.html" with a text/plain UTF-8 content type, so the
 * operation is told apart only by the contents of the HashMap body and by the response type
 * Retrofit parses into. Most methods return an RxJava Observable; with Retrofit's Rx adapter
 * nothing is sent until it is subscribed, and each subscription sends the request again. Only
 * appLogin2 returns a Call, which must be run with execute or enqueue.
 */
package com.brabebex.sodexo.core.api;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.core.login.AddCardModelWrapper;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.ForceUpdateWrapper;
import com.brabebex.sodexo.core.login.ForgotWrapper;
import com.brabebex.sodexo.core.login.GetCardAvailabilityWrapper;
import com.brabebex.sodexo.core.login.LoginWrapper;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.core.login.SpendingDetailWrapper;
import com.brabebex.sodexo.core.misketmodel.IsActiveWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityModelWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityStatus;
import com.brabebex.sodexo.core.misketmodel.LoyaltyInfoWrapper;
import com.brabebex.sodexo.core.misketmodel.BrivovexSozlesmeWrapper;
import com.brabebex.sodexo.core.nearbyplaces.CommentsWrapper;
import com.brabebex.sodexo.core.nearbyplaces.FavoritesPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.FilterPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.FuelPassInfoWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceAboutWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlacePicturesWrapper;
import com.brabebex.sodexo.core.search.CategoryWrapper;
import com.brabebex.sodexo.core.search.CityWrapper;
import com.brabebex.sodexo.core.search.DistrictWrapper;
import com.brabebex.sodexo.mobilepayment.MobilePaymentStatus;
import com.brabebex.sodexo.mobilepayment.PushInfoWrapper;
import com.brabebex.sodexo.mobilepayment.OtpWrapper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

import cardinfo.CardInfoResponse;

import permissions.UserPermissionsWrapper;

import app.dashboard.TokenWrapper;

import app.brirelix.PlacesResponse;

/**
 * Bodies are untyped HashMap<Object,Object>, so the compiler does not check keys or values. A body
 * built for one operation but sent through another method's signature is still posted, and its
 * reply is parsed into that method's declared type.
 */
public interface ApiInterface {

    /**
     * Shares LoginWrapper with loginWithSmsCode, so both sign-in paths return the same response
     * shape to their callers.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<LoginWrapper> login(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<LoginWrapper> loginWithSmsCode(@Body HashMap<Object,Object> body);

    /**
     * Like every method here, the Content-Type header is fixed by this annotation and is not taken
     * from the converter, so changing it means editing each method.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<ForgotWrapper> getForgot(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<ProfileWrapper> getProfile(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<CardInfoResponse> getCardInfo(@Body HashMap<Object,Object> body);

    /**
     * Reading and setting permissions both parse into UserPermissionsWrapper, so one handler can
     * process either reply.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<UserPermissionsWrapper> getUserPermissions(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<UserPermissionsWrapper> setUserPermissionNew(@Body HashMap<Object,Object> body);

    /**
     * getBalance and setExchangeBalance both return BalanceWrapper, so a caller can refresh its
     * balance view from either reply.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<BalanceWrapper> getBalance(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<BalanceWrapper> setExchangeBalance(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> getPlusLink(@Body HashMap<Object,Object> body);

    /**
     * The only Call-returning method: it can run synchronously through execute, unlike its
     * Observable twin appLogin further down, which takes the same kind of body.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Call<GenericWrapper> appLogin2(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<CityWrapper> getCityList(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<TokenWrapper> getPlusToken(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<DistrictWrapper> getDistrictList(@Body HashMap<Object,Object> object);


    /**
     * getNearbyPlaces and search both parse into NearbyPlacesWrapper, while filter has its own
     * FilterPlacesWrapper, so the filter result cannot be fed to code that expects the other two.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<NearbyPlacesWrapper> getNearbyPlaces(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<FilterPlacesWrapper> filter(@Body HashMap<Object,Object> obj);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<NearbyPlacesWrapper> search(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<CategoryWrapper> getCategories(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<PlaceAboutWrapper> getAbout(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<AddCardModelWrapper> addCard(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GetCardAvailabilityWrapper> getCardAvailabity(@Body HashMap<Object,Object> object);

    /**
     * addFavorite, deleteFavorite, addComment and the other GenericWrapper methods share one reply
     * type, so a caller tells them apart only by which method it subscribed to.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> addFavorite(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> addComment(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<CommentsWrapper> getComment(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<PlacePicturesWrapper> getPictures(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> deleteFavorite(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<FavoritesPlacesWrapper> getFavorites(@Body HashMap<Object,Object> object);

    /**
     * The response types for push info, payment status and OTP come from the mobilepayment
     * package, not from core like most of the others.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<PushInfoWrapper> getPushInfo(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<MobilePaymentStatus> getCardMPaymentRegister(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> mPaymentRegister(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<LoyaltyInfoWrapper> getLoyalty(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> register(@Body HashMap<Object, Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<SpendingDetailWrapper> getSpendingDetail(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> sendDeviceInfo(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<IsActiveWrapper> getLoyaltyActiveStatus(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<LoyalityModelWrapper> signBrivovex(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<ProfileUpdateWrapper> updateProfile(@Body HashMap<Object,Object> object);

    /**
     * Logout is an ordinary Observable too: if it is never subscribed, no request is sent.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> logout(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<ValdeTecWrapper> getValdeTec(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> sendOpinion(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<LoyalityStatus> getLoyaltyStatus(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<FuelPassInfoWrapper> getFuelPassInfo(@Body HashMap<Object,Object> object);

    /**
     * The same operation also exists as a Call in ForceUpdateApiInterface. Both must change
     * together if the request or the ForceUpdateWrapper shape changes.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<ForceUpdateWrapper> checkStoreVersion(@Body HashMap<Object,Object> object);

    /**
     * generateOTP returns an OtpWrapper, while cancelOTP only gets a GenericWrapper back.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<OtpWrapper> generateOTP(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> cancelOTP(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<PlacesResponse> getOnlinePaymentPlaces(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<BrivovexSozlesmeWrapper> getBrivovexSozlesme(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<CampaignWrapper> getCampaign(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> cardBlock(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> menuLogInsert(@Body HashMap<Object,Object> object);

    /**
     * The Observable form of appLogin2: it has the same path and header, and only the return type
     * differs.
     */
    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> appLogin(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Observable<GenericWrapper> updateProfilePicture(@Body HashMap<Object,Object> object);

}

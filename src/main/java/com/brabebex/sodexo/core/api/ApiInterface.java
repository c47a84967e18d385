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

import rx.c_2;

import cardinfo.CardInfoResponse;

import permissions.UserPermissionsWrapper;

import app.dashboard.TokenWrapper;

import app.brirelix.PlacesResponse;

public interface ApiInterface {

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<LoginWrapper> login(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<LoginWrapper> loginWithSmsCode(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<ForgotWrapper> getForgot(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<ProfileWrapper> getProfile(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<CardInfoResponse> getCardInfo(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<UserPermissionsWrapper> getUserPermissions(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<UserPermissionsWrapper> setUserPermissionNew(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<BalanceWrapper> getBalance(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<BalanceWrapper> setExchangeBalance(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> getPlusLink(@Body HashMap<Object,Object> body);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    Call<GenericWrapper> appLogin2(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<CityWrapper> getCityList(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<TokenWrapper> getPlusToken(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<DistrictWrapper> getDistrictList(@Body HashMap<Object,Object> object);


    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<NearbyPlacesWrapper> getNearbyPlaces(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<FilterPlacesWrapper> filter(@Body HashMap<Object,Object> obj);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<NearbyPlacesWrapper> search(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<CategoryWrapper> getCategories(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<PlaceAboutWrapper> getAbout(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<AddCardModelWrapper> addCard(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GetCardAvailabilityWrapper> getCardAvailabity(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> addFavorite(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> addComment(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<CommentsWrapper> getComment(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<PlacePicturesWrapper> getPictures(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> deleteFavorite(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<FavoritesPlacesWrapper> getFavorites(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<PushInfoWrapper> getPushInfo(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<MobilePaymentStatus> getCardMPaymentRegister(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> mPaymentRegister(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<LoyaltyInfoWrapper> getLoyalty(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> register(@Body HashMap<Object, Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<SpendingDetailWrapper> getSpendingDetail(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> sendDeviceInfo(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<IsActiveWrapper> getLoyaltyActiveStatus(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<LoyalityModelWrapper> signBrivovex(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<ProfileUpdateWrapper> updateProfile(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> logout(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<ValdeTecWrapper> getValdeTec(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> sendOpinion(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<LoyalityStatus> getLoyaltyStatus(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<FuelPassInfoWrapper> getFuelPassInfo(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<ForceUpdateWrapper> checkStoreVersion(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<OtpWrapper> generateOTP(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> cancelOTP(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<PlacesResponse> getOnlinePaymentPlaces(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<BrivovexSozlesmeWrapper> getBrivovexSozlesme(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<CampaignWrapper> getCampaign(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> cardBlock(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> menuLogInsert(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> appLogin(@Body HashMap<Object,Object> object);

    @Headers("Content-Type: text/plain;charset=UTF-8")
    @POST("getRequest.html")
    c_2<GenericWrapper> updateProfilePicture(@Body HashMap<Object,Object> object);

}

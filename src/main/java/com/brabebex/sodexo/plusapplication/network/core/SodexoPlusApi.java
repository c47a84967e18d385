/*
 * Declares the app's REST endpoints for Retrofit: each method maps to one HTTP call on a path
 * relative to the Retrofit instance's base URL and returns an RxJava 2 Observable that emits the
 * parsed response type. Request objects passed as @Body are serialized by the Retrofit converter,
 * and @Query values are appended to the URL. The calls cover orders, restaurants and products,
 * addresses, Sodexo and credit cards, login and user accounts, mobile payment codes and location
 * search. Several paths are shared by methods that differ only in HTTP method, so the annotation
 * decides which operation the server performs.
 */
package com.brabebex.sodexo.plusapplication.network.core;

import app.brivovex.model.AddressRequest;
import app.brivovex.model.BlockageRequest;
import app.brivovex.model.CancelMobilePaymentRequest;
import app.brivovex.model.CardRegistrationRequest;
import app.brivovex.model.CardServiceRequest;
import app.brivovex.model.CheckoutRequest;
import app.brivovex.model.DeleteSodexoCardRequest;
import app.brivovex.model.EmailRequest;
import app.brivovex.model.GeoPointModel;
import app.brivovex.model.LoginRequest;
import app.brivovex.model.MessageRequest;
import app.brivovex.model.MobilePaymentRequest;
import app.brivovex.model.OrderRatingRequest;
import app.brivovex.model.PageRequest;
import app.brivovex.model.ParametersRequest;
import app.brivovex.model.PhoneRequest;
import app.brivovex.model.RecoveryEmailRequest;
import app.brivovex.model.RegionLookupRequest;
import app.brivovex.model.ReportStolenCardRequest;
import app.brivovex.model.RestaurantSuggestionRequest;
import app.brivovex.model.StoreSearchRequest;
import app.brivovex.model.TransactionHistoryRequest;
import app.brivovex.model.UpdatePasswordRequest;
import app.brivovex.model.UpdateUserRequest;

import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel;
import com.brabebex.sodexo.plusapplication.network.responses.AddSodexoCardResponse;
import com.brabebex.sodexo.plusapplication.network.responses.BlockageSodexoCardResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CancelMobilePaymentResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CheckUserEmailResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CheckoutResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CityListResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CreditCardListResponse;
import com.brabebex.sodexo.plusapplication.network.responses.CustomerBrivovexAllowanceResponse;
import com.brabebex.sodexo.plusapplication.network.responses.DeleteAddressResponse;
import com.brabebex.sodexo.plusapplication.network.responses.DeleteSodexoCardResponse;
import com.brabebex.sodexo.plusapplication.network.responses.FavoriteListResponse;
import com.brabebex.sodexo.plusapplication.network.responses.LoginResponse;
import com.brabebex.sodexo.plusapplication.network.responses.MainDataResponse;
import com.brabebex.sodexo.plusapplication.network.responses.MobilePaymentResponse;
import com.brabebex.sodexo.plusapplication.network.responses.MyAddressesResponse;
import com.brabebex.sodexo.plusapplication.network.responses.OrderCommentResponse;
import com.brabebex.sodexo.plusapplication.network.responses.OrderDetailResponse;
import com.brabebex.sodexo.plusapplication.network.responses.OrderListResponse;
import com.brabebex.sodexo.plusapplication.network.responses.PreOrderResponse;
import com.brabebex.sodexo.plusapplication.network.responses.ProductDetailResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RecommendationRestaurantResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RegisterResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RemindPasswordResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RepeatOrderResponse;
import com.brabebex.sodexo.plusapplication.network.responses.ReportStolenCardResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantCommentsResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantDetailResponse;
import com.brabebex.sodexo.plusapplication.network.responses.RestaurantSuggestionResponse;
import com.brabebex.sodexo.plusapplication.network.responses.SearchRegionResponse;
import com.brabebex.sodexo.plusapplication.network.responses.SendSmsResponse;
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse;
import com.brabebex.sodexo.plusapplication.network.responses.TransactionHistoryResponse;
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse;
import com.brabebex.sodexo.plusapplication.network.responses.UpdatePasswordResponse;
import com.brabebex.sodexo.plusapplication.network.responses.UpdateUserResponse;
import com.brabebex.sodexo.plusapplication.network.responses.UserResponse;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Returning Observable needs an RxJava 2 call adapter on the Retrofit instance; each Observable is
 * cold, so its request is sent only when something subscribes.
 */
public interface SodexoPlusApi {

    /**
     * Paged order list; getActiveOrders sends the same PageRequest body to api/Orderactive and
     * gets the same OrderListResponse type back.
     */
    @POST("api/orderList")
    Observable<OrderListResponse> getOrderList(@Body PageRequest body);

    @POST("api/Orderactive")
    Observable<OrderListResponse> getActiveOrders(@Body PageRequest body);

    /**
     * The id=0 query is fixed in the path, so this call takes no arguments.
     */
    @GET("api/prepareOrder?id=0")
    Observable<PreOrderResponse> getPreOrder();

    @POST("api/order")
    Observable<CheckoutResponse> getCheckoutOrder(@Body CheckoutRequest body);

    /**
     * The restaurant id travels as the id query parameter, e.g. restaurantId 42 gives
     * api/restaurant?id=42; getRestaurantComments passes it the same way.
     */
    @GET("api/restaurant")
    Observable<RestaurantDetailResponse> getRestaurantDetail(@Query("id") int restaurantId);

    @GET("api/RestaurantRating")
    Observable<RestaurantCommentsResponse> getRestaurantComments(@Query("id") int restaurantId);

    /**
     * Repeating an order posts a RegionLookupRequest body.
     */
    @POST("api/RepeatOrder/")
    Observable<RepeatOrderResponse> setRepeatOrder(@Body RegionLookupRequest body);

    /**
     * The UUID is turned into its string form for the id query parameter placed after the path's
     * trailing question mark.
     */
    @GET("api/orderDetail?")
    Observable<OrderDetailResponse> getOrderDetail(@Query("id") UUID orderUid);

    @POST("api/CustomerOrderComment/")
    Observable<OrderCommentResponse> commentOrder(@Body OrderRatingRequest body);

    /**
     * The path carries a bare id query key with no value, and the method takes no arguments.
     */
    @GET("api/categories?id")
    Observable<CategoriesResponse> getCategories();

    @GET("api/product")
    Observable<ProductDetailResponse> getProductDetail(@Query("id") int prodId);

    @GET("api/CustomerAddress")
    Observable<MyAddressesResponse> getMyAddresses();

    /**
     * api/CustomerAddress serves three operations by method: GET lists the addresses, PUT updates
     * one from an AddressRequest body, DELETE removes one by the id query.
     */
    @PUT("api/CustomerAddress")
    Observable<UpdateAddressResponse> updateAddresses(@Body AddressRequest body);

    @DELETE("api/CustomerAddress")
    Observable<DeleteAddressResponse> deleteAddress(@Query("id") String addressId);

    @POST("api/transactionhistory")
    Observable<TransactionHistoryResponse> getTransactionHistory(@Body TransactionHistoryRequest body);

    @POST("api/CustomerSodexoCardAdd")
    Observable<AddSodexoCardResponse> addSodexoCard(@Body CardRegistrationRequest body);

    @GET("api/CustomerSodexoCardList")
    Observable<SodexoCardListResponse> getSodexoCardList();

    @HTTP(method = "DELETE", path = "api/CustomerSodexoCardDelete", hasBody = true)
    Observable<DeleteSodexoCardResponse> deleteSodexoCard(@Body DeleteSodexoCardRequest body);

    @GET("api/CustomerCreditCardList?")
    Observable<CreditCardListResponse> getCreditCardList();

    /**
     * POST and the DELETE below share this path: POST blocks the card, while DELETE with the same
     * BlockageRequest body cancels the block.
     */
    @POST("api/CustomerSodexoCardBlockage?")
    Observable<BlockageSodexoCardResponse> blockSodexoCard(@Body BlockageRequest body);

    @HTTP(method = "DELETE", path = "api/CustomerSodexoCardBlockage?", hasBody = true)
    Observable<BlockageSodexoCardResponse> cancelBlockSodexoCard(@Body BlockageRequest body);

    /**
     * Exchanges a LoginRequest body for a LoginResponse.
     */
    @POST("api/token")
    Observable<LoginResponse> getToken(@Body LoginRequest loginRequest);

    /**
     * DELETE with a body on api/MobilePayment, the same path generateMobilePaymentCode posts to.
     */
    @HTTP(method = "DELETE", path = "api/MobilePayment?", hasBody = true)
    Observable<CancelMobilePaymentResponse> cancelMobilePayment(@Body CancelMobilePaymentRequest body);

    @POST("api/UserEmailExists/")
    Observable<CheckUserEmailResponse> checkUserEmail(@Body EmailRequest body);

    @POST("api/CustomerBrivovexAllowance")
    Observable<CustomerBrivovexAllowanceResponse> getCustomerBrivovexAllowance(@Body CardServiceRequest body);

    @POST("api/SendSms")
    Observable<SendSmsResponse> sendSms(@Body PhoneRequest body);

    /**
     * api/user takes POST to register, PUT to update the user and GET with an id to fetch one.
     */
    @POST("api/user")
    Observable<RegisterResponse> userRegister(@Body RegisterRequestModel body);

    @GET("api/UserFavorites")
    Observable<FavoriteListResponse> getUserFavorites();

    @POST("api/Suggestion/GetRestaurantSuggestion")
    Observable<RestaurantSuggestionResponse> getRestaurantSuggestion(@Body RestaurantSuggestionRequest body);

    @PUT("api/user")
    Observable<UpdateUserResponse> updateUser(@Body UpdateUserRequest body);

    @POST("api/ChangePassword?")
    Observable<UpdatePasswordResponse> updatePassword(@Body UpdatePasswordRequest body);

    @POST("api/RemindPassword?")
    Observable<RemindPasswordResponse> remindPassword(@Body RecoveryEmailRequest body);

    @POST("api/MobilePayment?")
    Observable<MobilePaymentResponse> generateMobilePaymentCode(@Body MobilePaymentRequest body);

    /**
     * Retrofit appends id=userId to the query string already in the path, which holds a bare id
     * key.
     */
    @GET("api/user?id")
    Observable<UserResponse> getUser(@Query("id") String userId);

    @GET("api/locations/GetCityList")
    Observable<CityListResponse> getCityList();

    /**
     * Both region searches return SearchRegionResponse: this one posts a MessageRequest,
     * searchRegionByLatLon posts a GeoPointModel.
     */
    @POST("api/locations")
    Observable<SearchRegionResponse> searchRegion(@Body MessageRequest body);

    @POST("api/region?")
    Observable<SearchRegionResponse> searchRegionByLatLon(@Body GeoPointModel geoPointModel);

    /**
     * Main screen data is fetched by posting a StoreSearchRequest.
     */
    @POST("api/mainv2")
    Observable<MainDataResponse> getMainData(@Body StoreSearchRequest body);

    @POST("api/search")
    Observable<RecommendationRestaurantResponse> getRecommendationRestaurant(@Body ParametersRequest body);

    /**
     * Sends a DELETE with a ReportStolenCardRequest body to the path cancelBlockSodexoCard also
     * uses; only the body and response types differ.
     */
    @HTTP(method = "DELETE", path = "api/CustomerSodexoCardBlockage?", hasBody = true)
    Observable<ReportStolenCardResponse> reportStolenCard(@Body ReportStolenCardRequest body);
}

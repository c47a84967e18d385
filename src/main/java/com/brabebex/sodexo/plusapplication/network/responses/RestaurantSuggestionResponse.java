/*
 * Adds no fields or methods to BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class RestaurantSuggestionResponse extends BaseResponse {

}

/*
 * Adds no fields or methods to what BaseResponse declares.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class FavoriteListResponse extends BaseResponse {

}

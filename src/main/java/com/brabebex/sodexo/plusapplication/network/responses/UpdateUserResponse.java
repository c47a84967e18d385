/*
 * Adds no members of its own to BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class UpdateUserResponse extends BaseResponse {

}

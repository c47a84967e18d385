/*
 * Adds no members to BaseResponse, whose fields it inherits unchanged.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class CancelMobilePaymentResponse extends BaseResponse {

}

/*
 * Declares nothing of its own beyond the BaseResponse members.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class MobilePaymentResponse extends BaseResponse {

}

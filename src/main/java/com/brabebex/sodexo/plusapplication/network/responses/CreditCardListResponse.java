/*
 * Declares no members beyond those inherited from BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class CreditCardListResponse extends BaseResponse {

}

/*
 * Adds nothing to BaseResponse; it declares no fields or methods.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class TransactionHistoryResponse extends BaseResponse {

}

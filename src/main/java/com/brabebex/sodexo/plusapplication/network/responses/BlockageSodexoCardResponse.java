/*
 * Declares no fields or methods of its own beyond BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class BlockageSodexoCardResponse extends BaseResponse {

}

/*
 * Holds no state of its own; all fields come from BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class DeleteSodexoCardResponse extends BaseResponse {

}

/*
 * Declares no fields or methods beyond BaseResponse's.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class UpdatePasswordResponse extends BaseResponse {

}

/*
 * Declares no members beyond those BaseResponse provides.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class StatusResponse extends BaseResponse {

}

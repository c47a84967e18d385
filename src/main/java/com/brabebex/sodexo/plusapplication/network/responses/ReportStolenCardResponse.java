/*
 * Declares no members; everything it carries comes from BaseResponse.
 */
package com.brabebex.sodexo.plusapplication.network.responses;

public final class ReportStolenCardResponse extends BaseResponse {

}

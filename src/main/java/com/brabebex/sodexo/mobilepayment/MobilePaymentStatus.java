/*
 * Extends GenericWrapper with a single mpStatus text value that Gson fills from the "mpStatus" key
 * of a response.
 */
package com.brabebex.sodexo.mobilepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class MobilePaymentStatus extends GenericWrapper {

  public String getMpStatus() {
    return mpStatus;
  }

  @SerializedName("mpStatus")
  @Expose
  private String mpStatus;

}

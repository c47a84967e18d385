/*
 * Gson model for a district entry holding a TOWN text and its TOWN_ID, both as strings that stay
 * null when the JSON lacks them.
 */
package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class District {

    @SerializedName("TOWN")
    @Expose
    private String TOWN;
    /**
     * Only this annotation links the underscore-free field name to the JSON key TOWN_ID.
     */
    @SerializedName("TOWN_ID")
    @Expose
    private String TOWNID;

    /**
     * 
     * @return
     *     The TOWN
     */
    public String getTOWN() {
        return TOWN;
    }

    /**
     * 
     * @param TOWN
     *     The TOWN
     */
    public void setTOWN(String TOWN) {
        this.TOWN = TOWN;
    }

    /**
     * 
     * @return
     *     The TOWNID
     */
    public String getTOWNID() {
        return TOWNID;
    }

    /**
     * 
     * @param TOWNID
     *     The TOWN_ID
     */
    public void setTOWNID(String TOWNID) {
        this.TOWNID = TOWNID;
    }

}

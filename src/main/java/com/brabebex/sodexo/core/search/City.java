/*
 * Gson model for a city entry carrying a city id and a DEFINITION text, both kept as strings that
 * stay null when the JSON lacks them.
 */
package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    /**
     * The Java name drops the underscore, so this annotation alone ties the field to the JSON key
     * CITY_ID.
     */
    @SerializedName("CITY_ID")
    @Expose
    private String CITYID;
    @SerializedName("DEFINITION")
    @Expose
    private String DEFINITION;

    /**
     * 
     * @return
     *     The CITYID
     */
    public String getCITYID() {
        return CITYID;
    }

    /**
     * 
     * @param CITYID
     *     The CITY_ID
     */
    public void setCITYID(String CITYID) {
        this.CITYID = CITYID;
    }

    /**
     * 
     * @return
     *     The DEFINITION
     */
    public String getDEFINITION() {
        return DEFINITION;
    }

    /**
     * 
     * @param DEFINITION
     *     The DEFINITION
     */
    public void setDEFINITION(String DEFINITION) {
        this.DEFINITION = DEFINITION;
    }

}

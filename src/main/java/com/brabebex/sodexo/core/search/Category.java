/*
 * Holds one category record for Gson to read from or write to JSON, with string values under the
 * keys DEFINITION, ID and PICTURE; the getters and setters do no checks, so a key missing from the
 * JSON leaves its field null.
 */
package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {


    @SerializedName("DEFINITION")
    @Expose
    private String DEFINITION;
    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("PICTURE")
    @Expose
    private String PICTURE;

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

    /**
     * 
     * @return
     *     The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 
     * @param ID
     *     The ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 
     * @return
     *     The PICTURE
     */
    public String getPICTURE() {
        return PICTURE;
    }

    /**
     * 
     * @param PICTURE
     *     The PICTURE
     */
    public void setPICTURE(String PICTURE) {
        this.PICTURE = PICTURE;
    }

}
